package com.hg.grzj.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.BrowsHistoryApi

/**
 * Workers in a boss's history lists (browsed, collected, contacted): avatar, name, distance, with
 * the chat (stv_chat) and call (stv_connection) buttons reported as child clicks.
 */
class BorwsHistoryAdapter(data: MutableList<BrowsHistoryApi.Record>?) :
    BaseQuickAdapter<BrowsHistoryApi.Record, BaseViewHolder>(R.layout.szgf_item_browshistory, data) {
    override fun convert(helper: BaseViewHolder?, item: BrowsHistoryApi.Record?) {
        if (helper == null || item == null) return
        val worker = item.workerCardBriefVo
        helper.setText(R.id.tv_name, if (worker.workerName.isNullOrEmpty()) worker.nickName else worker.workerName)
        helper.setText(R.id.tv_juli, if (worker.distance.isNullOrEmpty()) "" else worker.distance + "km")
        Glide.with(mContext)
            .load(worker.avatar)
            .error(R.mipmap.def_tx_y)
            .into(helper.getView<ImageView>(R.id.img_icon))
        helper.addOnClickListener(R.id.stv_chat, R.id.stv_connection)
    }
}
