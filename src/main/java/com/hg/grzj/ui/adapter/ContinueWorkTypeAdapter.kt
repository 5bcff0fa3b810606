/*
 * Renders SelectTypeApi.Bean entries as chips in the same layout as the filter list, showing
 * dictLabel. Highlighting follows the bean's select flag, so the caller changes select and
 * refreshes the adapter to move the selection.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hjq.shape.layout.ShapeRelativeLayout

class ContinueWorkTypeAdapter(data: List<SelectTypeApi.Bean>?)
    : BaseQuickAdapter<SelectTypeApi.Bean, BaseViewHolder>(R.layout.szgf_item_continue_worker_type, data) {
    override fun convert(helper: BaseViewHolder?, item: SelectTypeApi.Bean?) {
        item ?: return
        val container = helper?.getView<ShapeRelativeLayout>(R.id.srl_container)
        val tvName = helper?.getView<TextView>(R.id.tv_name)
        tvName?.text = item.dictLabel
        // Each branch sets both the text colour and the background fill, so a reused chip never
        // keeps the selected look from an earlier bean.
        if (item.select){
            tvName?.setTextColor(Color.WHITE)
            container?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#2CD18A"))?.intoBackground()
        }else{
            container?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#F7F5FF"))?.intoBackground()
            tvName?.setTextColor(Color.BLACK)
        }

    }
}
