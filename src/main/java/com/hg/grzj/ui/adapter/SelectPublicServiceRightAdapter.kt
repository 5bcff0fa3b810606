/*
 * Draws the right-hand pane of the public service list. Each FirstBean becomes a titled section
 * that holds a nested RecyclerView of its secondMenu entries, bound through
 * SelectPublicServiceRightChildAdapter.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.PublicServiceBean

class SelectPublicServiceRightAdapter(data: List<PublicServiceBean.FirstBean>) :
    BaseQuickAdapter<PublicServiceBean.FirstBean, BaseViewHolder>(
        R.layout.szgf_item_publicservice_right,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: PublicServiceBean.FirstBean?) {
        var tvTitle = helper?.getView<TextView>(R.id.tv_title)
        var rvItem = helper?.getView<RecyclerView>(R.id.rv_item)
        tvTitle?.text = item?.name

        // Recycled rows keep their layout manager, so one is created only the first time a view is
        // bound.
        if (rvItem?.layoutManager == null) {
            rvItem?.layoutManager = LinearLayoutManager(mContext)
        }
        // A new child adapter is attached on every bind, so the nested list always shows the
        // current item's secondMenu.
        rvItem?.adapter = SelectPublicServiceRightChildAdapter(item?.secondMenu)

    }
}
