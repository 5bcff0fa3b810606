/*
 * Shows each ChildrenX label in a ShapeTextView and restyles it from the entry's selected flag.
 * The background is built in code through the view's shape builder rather than taken from a
 * drawable resource. Selected entries get a fill, a stroke of width 2 and a matching text color.
 * Other entries get a different fill and a stroke width of 0. setmSelectList replaces the held
 * list and rebinds every visible row.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.ChildrenX
import com.hg.grzj.bean.SelectWorkerTypeBean
import com.hjq.shape.view.ShapeTextView

class SelectWorkerTypeTwoInfoFindJobAdapter(layoutId: Int, date: List<ChildrenX>?) : BaseQuickAdapter<ChildrenX, BaseViewHolder>(layoutId, date) {
    private var mSelectWorkerBean: ArrayList<SelectWorkerTypeBean>? = null

    private var mPosition: Int = -1

    fun setmPosition(position:Int) {
        mPosition = position
    }

    fun setmSelectList(mSelectList: ArrayList<SelectWorkerTypeBean>){
        mSelectWorkerBean = mSelectList
        notifyDataSetChanged()
    }


    /**
     * With a null helper the view is null, so the text call is skipped. A null item then throws at
     * the !! on the selected check. Each branch ends with intoBackground, so the rebuilt drawable
     * replaces whatever a recycled row showed.
     */
    override fun convert(helper: BaseViewHolder?, item: ChildrenX?) {
        val select_worker_type_two_info_sv = helper?.getView<ShapeTextView>(R.id.select_worker_type_two_info_sv)
        select_worker_type_two_info_sv?.setText(item!!.labelName)
        if (item!!.selected){
            select_worker_type_two_info_sv!!.shapeDrawableBuilder.setSolidColor(Color.parseColor("#FFEEEF")).setStrokeWidth(2)
                .setStrokeColor(Color.parseColor("#FF443D")).intoBackground()
            helper?.setTextColor(R.id.select_worker_type_two_info_sv, mContext.resources.getColor(R.color.color_FF443D))
        }else{
            // A stroke width of 0 removes the border drawn for selected entries, so both branches
            // fully define the background.
            select_worker_type_two_info_sv!!.shapeDrawableBuilder.setSolidColor(Color.parseColor("#FFFFFF")).setStrokeWidth(0)
                .setStrokeColor(Color.parseColor("#00FF443D")).intoBackground()
            helper?.setTextColor(R.id.select_worker_type_two_info_sv, mContext.resources.getColor(R.color.color_808080))
        }
    }


}
