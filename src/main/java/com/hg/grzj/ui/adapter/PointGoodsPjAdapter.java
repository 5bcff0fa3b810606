/*
 * A quick adapter that inflates one item_point_goods_pj row for each string in the list given to
 * the constructor.
 */
package com.hg.grzj.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hg.grzj.R;

import java.util.List;

public class PointGoodsPjAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PointGoodsPjAdapter( List<String> data) {
        super(R.layout.item_point_goods_pj, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
