/*
 * Binds each ChildrenX entry as one labelled tag whose look follows that entry's own selected
 * flag. A selected entry gets a highlight background, a highlight text color and bold text. Any
 * other entry gets a second background, a second color and normal weight. The selection list and
 * position are held by the adapter and set from outside, and setmSelectList also makes every
 * visible row bind again.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.SelectWorkerTypeBean
import com.hg.grzj.http.oldapi.JobTagsApi

class SelectWorkerTypeTwoInfoAdapter(layoutId: Int, date: List<JobTagsApi.ChildrenX>?) : BaseQuickAdapter<JobTagsApi.ChildrenX, BaseViewHolder>(layoutId, date) {
    private var mSelectWorkerBean: ArrayList<SelectWorkerTypeBean>? = null

    private var mPosition: Int = -1

    fun setmPosition(position:Int) {
        mPosition = position
    }

    /**
     * Stores the caller's list reference as is, then calls notifyDataSetChanged so every visible
     * row runs convert again.
     */
    fun setmSelectList(mSelectList: ArrayList<SelectWorkerTypeBean>){
        mSelectWorkerBean = mSelectList
        notifyDataSetChanged()
    }


    /**
     * Both helper and item must be non-null, or the !! operators throw. Each branch sets all three
     * of background, text color and typeface, so a recycled row never keeps the styling of the row
     * it showed before.
     */
    override fun convert(helper: BaseViewHolder?, item: JobTagsApi.ChildrenX?) {
        helper!!.setText(R.id.select_worker_type_two_info_sv,item!!.labelName)
        if (item.selected){
            helper.setBackgroundRes(R.id.select_worker_type_two_info_sv,R.drawable.shape_ecf1ff_2dp)
            helper.setTextColor(R.id.select_worker_type_two_info_sv,mContext.resources.getColor(R.color.color_3A71FF))
            helper.setTypeface(R.id.select_worker_type_two_info_sv, Typeface.defaultFromStyle(Typeface.BOLD))
        }else{
            helper.setBackgroundRes(R.id.select_worker_type_two_info_sv,R.drawable.shape_f8f8f9_2dp)
            helper.setTextColor(R.id.select_worker_type_two_info_sv,mContext.resources.getColor(R.color.color_999999))
            helper.setTypeface(R.id.select_worker_type_two_info_sv, Typeface.defaultFromStyle(Typeface.NORMAL))
        }
    }

}
