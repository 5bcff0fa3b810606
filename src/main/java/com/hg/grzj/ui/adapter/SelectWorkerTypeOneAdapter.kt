/*
 * Shows first-level job tags in a column where only the row at adapter position mPosition is
 * highlighted. Callers choose that row with setmPosition, which redraws every row, and read it
 * with getmPosition. The layout is passed in and must contain every id used in convert.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.graphics.Typeface

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.JobTagsApi

class SelectWorkerTypeOneAdapter(layoutId: Int, data: List<JobTagsApi.Bean>?) :
    BaseQuickAdapter<JobTagsApi.Bean, BaseViewHolder>(
        layoutId,
        data
    ) {
    /**
     * -1 matches no bound row, so every tag starts in the plain style.
     */
    private var mPosition = -1

    fun setmPosition(p : Int){
        this.mPosition = p
        notifyDataSetChanged()
    }

    fun getmPosition() : Int{
        return mPosition
    }

    override fun convert(helper: BaseViewHolder, item: JobTagsApi.Bean) {
        helper.setText(R.id.select_worker_type_one_tv, item.labelName)
        // With mPosition 1, the second row gets blue bold text, a white background and a visible
        // select_worker_type_one_view. The other rows get grey text, normal weight and a light
        // grey background.
        if (mPosition == helper.adapterPosition) {
            helper.setTextColor(R.id.select_worker_type_one_tv, mContext.resources.getColor(R.color.color_3A71FF))
            helper.setTypeface(R.id.select_worker_type_one_tv, Typeface.defaultFromStyle(Typeface.BOLD))
            helper.setBackgroundColor(R.id.select_one_rl, Color.WHITE)
            helper.setGone(R.id.select_worker_type_one_view, true)
        } else {
            helper.setTextColor(R.id.select_worker_type_one_tv, mContext.resources.getColor(R.color.color_494E5A))
            helper.setTypeface(R.id.select_worker_type_one_tv, Typeface.defaultFromStyle(Typeface.NORMAL))
            helper.setBackgroundColor(R.id.select_one_rl, mContext.resources.getColor(R.color.color_f5f5f5))
            // setGone(id, false) sets the view to GONE, while true makes it VISIBLE.
            helper.setGone(R.id.select_worker_type_one_view, false)
        }
    }
}
