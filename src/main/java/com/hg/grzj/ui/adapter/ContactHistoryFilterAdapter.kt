/*
 * Shows filter options as chips whose text colour and background fill follow each SelectBean's
 * select flag. convert only reads the flag, so whoever owns the list must change select on the
 * beans and refresh the adapter for the highlight to move.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hjq.shape.layout.ShapeRelativeLayout

class ContactHistoryFilterAdapter(data: List<SelectBean>?)
    : BaseQuickAdapter<ContactHistoryFilterAdapter.SelectBean, BaseViewHolder>(R.layout.szgf_item_continue_worker_type, data) {
    override fun convert(helper: BaseViewHolder?, item: SelectBean?) {
        item ?: return
        val container = helper?.getView<ShapeRelativeLayout>(R.id.srl_container)
        val tvName = helper?.getView<TextView>(R.id.tv_name)
        tvName?.text = item.name
        // Both branches set the text colour and the fill, because a recycled chip would otherwise
        // keep the previous item's look.
        if (item.select){
            tvName?.setTextColor(Color.WHITE)
            container?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#FF443D"))?.intoBackground()
        }else{
            container?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#FFFFFF"))?.intoBackground()
            tvName?.setTextColor(Color.BLACK)
        }
    }

    /**
     * type is not read here; select defaults to false, and as a data-class property it also takes
     * part in equals and hashCode.
     */
    data class SelectBean(val name:String,val type:String,var select:Boolean=false)
}
