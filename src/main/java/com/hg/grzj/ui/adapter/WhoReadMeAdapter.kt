/*
 * Declares an adapter for browse records on the szgf_item_whoreadme layout. Its convert sets
 * nothing, so each row shows the layout's inflated content unchanged.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.BrowsHistoryApi

class WhoReadMeAdapter(data: MutableList<BrowsHistoryApi.Record>) :
    BaseQuickAdapter<BrowsHistoryApi.Record, BaseViewHolder>(R.layout.szgf_item_whoreadme, data) {
    override fun convert(helper: BaseViewHolder?, item: BrowsHistoryApi.Record?) {

    }
}
