/*
 * Renders one row per project name for the watermark camera's project choice. Each item's select
 * flag decides the look: selected rows get bold black text with the sv_bg background shown, and
 * the others get normal #666666 gray text with the background gone.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hjq.shape.view.ShapeView

class WatermarkingCameraChoiceProjectAdapter(data: List<PersonnelProjectListApi.Data>?) :
    BaseQuickAdapter<PersonnelProjectListApi.Data, BaseViewHolder>(R.layout.item_watercamerachoiceproject, data) {
    override fun convert(helper: BaseViewHolder?, item: PersonnelProjectListApi.Data?) {
        item?:return

        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val sv_bg = helper?.getView<ShapeView>(R.id.sv_bg)

        tv_name?.setText(item.projectName)
        // Both branches set colour, weight and visibility, so a recycled row never keeps the
        // previous item's selection look.
        if (sv_bg != null) {
            if (item.select){
                tv_name?.setTextColor(Color.BLACK)
                tv_name?.setTypeface(null,Typeface.BOLD)
                sv_bg.visibility = View.VISIBLE
            }else{
                tv_name?.setTextColor(Color.parseColor("#666666"))
                tv_name?.setTypeface(null,Typeface.NORMAL)
                sv_bg.visibility = View.GONE
            }
        }
    }
}
