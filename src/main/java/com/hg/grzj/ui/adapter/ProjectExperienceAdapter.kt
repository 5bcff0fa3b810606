/*
 * Binds project experience entries to cards with a name, completion time plus address, an
 * introduction, a horizontal image strip and an edit button. Each bind rebuilds the URL list from
 * the entry's ossList and gives the nested RecyclerView a new preview adapter, while the layout
 * manager is created only once per view. The mType passed at construction decides whether the edit
 * button is shown.
 */
package com.hg.grzj.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.ProjectExperienceApi.Bean

class ProjectExperienceAdapter(data: MutableList<Bean>?, private val mType: Int) : BaseQuickAdapter<Bean, BaseViewHolder>(
    R.layout.szgf_item_projectexperience, data
) {
    override fun convert(helper: BaseViewHolder?, item: Bean?) {
        val rvImgs = helper?.getView<RecyclerView>(R.id.rv_imgs)
        val tvProjectName = helper?.getView<TextView>(R.id.tv_projectName)
        item?.itemName?.let { tvProjectName?.text=it }
        val tvTimeAndAddress = helper?.getView<TextView>(R.id.tv_timeAndAddress)
        // The text is written only when completionTime is non-null; otherwise the view is not
        // touched. The address follows after a space when present, so time T and address A give "T
        // A", and a null address gives just "T".
        item?.completionTime?.let { item?.itemAddressName.let { address->tvTimeAndAddress?.text=if (address == null) "$it" else "$it $address" } }
        val tvDesc = helper?.getView<TextView>(R.id.tv_desc)
        item?.itemIntroduce?.let { tvDesc?.text = it }

        // A recycled holder keeps its nested RecyclerView, so the horizontal LinearLayoutManager
        // is attached only the first time that view is bound.
        if (rvImgs?.layoutManager == null) {
            val mLayoutManager = LinearLayoutManager(mContext);
            mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rvImgs?.layoutManager = mLayoutManager
        }
        val imageList=ArrayList<String>()
        item?.ossList?.let {
            for (i in it){
                imageList.add(i.url)
            }
        }

        rvImgs?.adapter=WorkerProjectPreviewImageAdapter(imageList)
        // An empty list still gets an adapter, but the strip is then hidden with GONE instead of
        // taking up space.
        if (imageList.size>0){
            rvImgs?.visibility=View.VISIBLE
        }else{
            rvImgs?.visibility=View.GONE
        }
        // The edit button is visible only when mType is 1. Its taps reach the host through the
        // child click listener.
        helper?.setGone(R.id.tv_edit_selfintroduction, mType == 1);
        helper?.addOnClickListener(R.id.tv_edit_selfintroduction);
    }
}
