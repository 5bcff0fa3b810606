/*
 * Shows each HelpListApi.Bean as a row with only its title set. A null holder skips binding, and a
 * null item passes null text.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.HelpListApi

class HelpeAdapter(data: MutableList<HelpListApi.Bean>) : BaseQuickAdapter<HelpListApi.Bean, BaseViewHolder>(R.layout.szgf_item_helpe, data) {
    override fun convert(helper: BaseViewHolder?, item: HelpListApi.Bean?) {
        helper?.setText(R.id.tv_title, item?.title)
    }

}
