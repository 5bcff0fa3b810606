/*
 * Shows chosen worker types as tags, each with its third-level label and a delete icon. The caller
 * supplies the layout, which must hold select_tags_tv and select_tags_delete_iv.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.SelectWorkerTypeBean

class SelectTagsAdapter(layoutResId: Int, data: List<SelectWorkerTypeBean>?) :
    BaseQuickAdapter<SelectWorkerTypeBean, BaseViewHolder>(
        layoutResId,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: SelectWorkerTypeBean?) {
        if(item == null){
            return
        }
        helper!!.setText(R.id.select_tags_tv, item.threeLabelName)
        // Delete taps go to the item-child click listener with this row's position.
        helper.addOnClickListener(R.id.select_tags_delete_iv)
    }

}
