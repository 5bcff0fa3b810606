/*
 * Shows business labels as tags with their third-level name, in a layout chosen by the caller that
 * must contain select_tags_tv. Unlike SelectTagsAdapter, it registers no delete click.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.BusinessLabelBean

class SelectTagsFindJobAdapter(layoutResId: Int, data: List<BusinessLabelBean>) :
    BaseQuickAdapter<BusinessLabelBean, BaseViewHolder>(
        layoutResId,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: BusinessLabelBean?) {
        if(item == null){
            return
        }
        helper!!.setText(R.id.select_tags_tv, item.threeLabelName)
    }

}
