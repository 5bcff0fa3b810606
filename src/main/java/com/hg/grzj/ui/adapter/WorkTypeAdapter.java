/*
 * Binds each BusinessLabelBean to an item_work_type row that shows only its getThreeLabelName
 * text.
 */
package com.hg.grzj.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hg.grzj.R;
import com.hg.grzj.bean.BusinessLabelBean;

import java.util.List;

public class WorkTypeAdapter extends BaseQuickAdapter<BusinessLabelBean, BaseViewHolder> {
    public WorkTypeAdapter(List<BusinessLabelBean> data) {
        super(R.layout.item_work_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessLabelBean item) {
        // Null entries are skipped, which leaves a recycled row's earlier text in place.
        if (item == null) return;
        helper.setText(R.id.work_type_tv,item.getThreeLabelName());
    }
}
