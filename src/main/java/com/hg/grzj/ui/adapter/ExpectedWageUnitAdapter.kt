/*
 * Renders one selectable option per row with its dictLabel text. When item.select is true the
 * container gets a highlight fill and white text; otherwise it gets a light fill and black text.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hjq.shape.layout.ShapeRelativeLayout

class ExpectedWageUnitAdapter(data: MutableList<SelectTypeApi.Bean>?) : BaseQuickAdapter<SelectTypeApi.Bean, BaseViewHolder>(R.layout.szgf_item_expectedwageunt,data) {

    override fun convert(holder: BaseViewHolder?, item: SelectTypeApi.Bean?) {
        if (item == null){
            return
        }
        val srlContainer: ShapeRelativeLayout? = holder?.getView(R.id.srl_container)
        val tvName: TextView? = holder?.getView(R.id.tv_name)
        tvName?.setText(item.dictLabel)
        // Both branches set the fill and the text color, so a recycled row never keeps the
        // previous item's selection look. A change to select shows only after the row is rebound.
        if (item.select){
            tvName?.setTextColor(0xffffffff.toInt())
            srlContainer?.getShapeDrawableBuilder()?.setSolidColor(Color.parseColor("#2CD18A"))?.intoBackground()
        }else{
            srlContainer?.getShapeDrawableBuilder()?.setSolidColor(Color.parseColor("#F7F5FF"))?.intoBackground()
            tvName?.setTextColor(0xff000000.toInt())
        }
    }
}
