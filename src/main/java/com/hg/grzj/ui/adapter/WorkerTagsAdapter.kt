/*
 * Shows string tags as labels in a rounded container. The one tag equal to the checked literal
 * gets its own background color, and all others share another.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hjq.shape.layout.ShapeRelativeLayout

class WorkerTagsAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.szgf_item_worker_tags, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        // Null tags return early, before the forced helper access below.
        item ?: return
        helper!!.setText(R.id.tv_name, item)
        // Exact string equality picks the color. Both branches set one because containers are
        // recycled: without the else, a plain tag bound into a view last used for the matched tag
        // would keep that background.
        if (item == "企业认证") {
            helper.getView<ShapeRelativeLayout>(R.id.srl_container).shapeDrawableBuilder.apply {
                // intoBackground applies the builder's updated color to the container's
                // background.
                setSolidColor(Color.parseColor("#FFEEEF"))
                intoBackground()
            }
        } else {
            helper.getView<ShapeRelativeLayout>(R.id.srl_container).shapeDrawableBuilder.apply {
                setSolidColor(Color.parseColor("#F7F8FA"))
                intoBackground()
            }
        }

    }

}
