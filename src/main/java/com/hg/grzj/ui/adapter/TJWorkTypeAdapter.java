/*
 * Binds each BusinessLabelBean to an item_industry row, showing the getOneLabelName text and the
 * getResId image cropped to a circle by Glide.
 */
package com.hg.grzj.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hg.grzj.R;
import com.hg.grzj.bean.BusinessLabelBean;

import java.util.List;

public class TJWorkTypeAdapter extends BaseQuickAdapter<BusinessLabelBean, BaseViewHolder> {
    public TJWorkTypeAdapter(List<BusinessLabelBean> data) {
        super(R.layout.item_industry, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BusinessLabelBean item) {
        // Null entries are left unbound, so a recycled row keeps its earlier content.
        if (item == null) return;
        holder.setText(R.id.item_industry_tv, item.getOneLabelName());
        Glide.with(mContext).load(item.getResId()).circleCrop()
                .into((ImageView) holder.getView(R.id.item_industry_img));
    }
}
