/*
 * Lists hot work types, binding each bean's label name into the text view of item_work_type, while
 * BaseQuickAdapter handles inflation and holder reuse.
 */
package com.hg.grzj.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hg.grzj.R;
import com.hg.grzj.bean.HotWorkBean;

import java.util.List;

public class HotWorkTypeAdapter extends BaseQuickAdapter<HotWorkBean, BaseViewHolder> {

    public HotWorkTypeAdapter(List<HotWorkBean> datas) {
        super(R.layout.item_work_type, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotWorkBean item) {

        // A null entry binds nothing, so that row keeps whatever text it showed before.
        if (item == null) return;

        helper.setText(R.id.work_type_tv, item.getLabelName());

    }
}
