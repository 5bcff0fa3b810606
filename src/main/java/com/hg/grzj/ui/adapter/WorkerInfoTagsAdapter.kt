/*
 * Binds colored tags: each WorkerInfoTagBean supplies its label, its text color and the solid
 * background color of its rounded container.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.WorkerInfoTagBean
import com.hjq.shape.layout.ShapeRelativeLayout

class WorkerInfoTagsAdapter(data: List<WorkerInfoTagBean>): BaseQuickAdapter<WorkerInfoTagBean, BaseViewHolder>(
        R.layout.szgf_item_worker_info_tags, data) {
    override fun convert(helper: BaseViewHolder?, item: WorkerInfoTagBean?) {
        // A null item returns early and leaves the recycled row as it was.
        item ?: return
        val tagContainer = helper?.getView<ShapeRelativeLayout>(R.id.srl_container)
        val tvName = helper?.getView<TextView>(R.id.tv_name)
        // The background is rebuilt from bgColor on every bind, so a recycled container takes this
        // tag's color rather than the previous one's.
        tagContainer?.shapeDrawableBuilder!!.setSolidColor(item.bgColor).intoBackground()
        tvName?.text = item.name
        tvName?.setTextColor(item.textColor)
    }

}
