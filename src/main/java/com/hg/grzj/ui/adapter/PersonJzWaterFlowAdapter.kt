/*
 * Shows a list of strings in which at most one row, chosen through setmPosition, is highlighted
 * with a colored background and white text. All other rows use a light background and black text.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hjq.shape.layout.ShapeLinearLayout

class PersonJzWaterFlowAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_person_jz_water_jb, data) {
    /**
     * -1 matches no row, so nothing is highlighted until setmPosition is called.
     */
    private var mPosition:Int=-1

    /**
     * Rebinds every row, so the old highlight is cleared and the new one drawn.
     */
    fun setmPosition(mPosition: Int) {
        this.mPosition = mPosition
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: String?) {
        item?:return
        helper!!.setText(R.id.person_jz_water_jb_tv,item)

        if (mPosition == helper.adapterPosition){
            helper.getView<ShapeLinearLayout>(R.id.root).shapeDrawableBuilder
                .setSolidColor(mContext!!.resources.getColor(R.color.color_FF443D))
                .intoBackground()
            helper.setTextColor(R.id.person_jz_water_jb_tv,mContext.resources.getColor(R.color.white))

            // Only when the first row is the selected one are the shu and edit views shown; every
            // other row hides them.
            if (mPosition==0){
                helper.setGone(R.id.shu,true)
                helper.setGone(R.id.edit,true)
            }else{
                helper.setGone(R.id.shu,false)
                helper.setGone(R.id.edit,false)
            }
        }else{
            helper.getView<ShapeLinearLayout>(R.id.root).shapeDrawableBuilder
                .setSolidColor(mContext!!.resources.getColor(R.color.color_f6f6f6))
                .intoBackground()
            helper.setTextColor(R.id.person_jz_water_jb_tv,mContext.resources.getColor(R.color.black))
            helper.setGone(R.id.shu,false)
            helper.setGone(R.id.edit,false)
        }
    }
}
