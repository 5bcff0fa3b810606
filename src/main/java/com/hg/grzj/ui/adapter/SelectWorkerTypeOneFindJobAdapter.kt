/*
 * Renders a single-choice list of first-level work-type labels, styling the row whose adapter
 * position equals mPosition as selected. The host picks the row with setmPosition, which redraws
 * every row, and convert compares each row's adapter position with the stored value.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.graphics.Typeface

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.WorkTypeBean

class SelectWorkerTypeOneFindJobAdapter(layoutId: Int, data: List<WorkTypeBean>?) : BaseQuickAdapter<WorkTypeBean, BaseViewHolder>(layoutId, data) {

    /**
     * Adapter position of the highlighted row; the starting -1 matches no row, so nothing is
     * highlighted until setmPosition is called.
     */
    private var mPosition: Int = -1

    fun setmPosition(position: Int) {
        this.mPosition = position
        // A full redraw is used so that the previously highlighted row is also restyled back to
        // normal, not only the new one.
        notifyDataSetChanged()
    }

    fun getmPosition(): Int {
        return mPosition
    }

    override fun convert(helper: BaseViewHolder, item: WorkTypeBean) {
        helper.setText(R.id.select_worker_type_one_tv, item.labelName)
        // Both branches set every styled property because a recycled holder keeps whatever styling
        // it last received.
        if (mPosition == helper.adapterPosition) {
            helper.setTextColor(R.id.select_worker_type_one_tv, mContext.resources.getColor(R.color.color_FF443D))
            helper.setTypeface(R.id.select_worker_type_one_tv, Typeface.defaultFromStyle(Typeface.BOLD))
            helper.setBackgroundColor(R.id.select_one_rl, Color.parseColor("#F7F8FA"))
            // With this library's setGone, true makes the marker view visible and false hides it,
            // so it shows only on the selected row.
            helper.setGone(R.id.select_worker_type_one_view, true)
        } else {
            helper.setTextColor(R.id.select_worker_type_one_tv, mContext.resources.getColor(R.color.color_494E5A))
            helper.setTypeface(R.id.select_worker_type_one_tv, Typeface.defaultFromStyle(Typeface.NORMAL))
            helper.setBackgroundColor(R.id.select_one_rl, Color.WHITE)
            helper.setGone(R.id.select_worker_type_one_view, false)
        }


    }
}
