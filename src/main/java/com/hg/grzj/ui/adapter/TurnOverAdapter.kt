/*
 * Lists turnover records, each showing a nickname beside an amount.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.PersonWaterFlowListApi

class TurnOverAdapter(data: MutableList<PersonWaterFlowListApi.Record>?) 
           : BaseQuickAdapter<PersonWaterFlowListApi.Record, BaseViewHolder>(R.layout.item_turnover, data) {

    override fun convert(helper: BaseViewHolder?, item: PersonWaterFlowListApi.Record?) {
        if (item == null) return 

        // The amount goes through a string template with a fixed suffix appended. An amount of
        // 12.5 shows as 12.5 followed by the suffix, and a null amount shows as the text null.
        helper!!.setText(R.id.turnover_nickname_tv, item.nickName)
            .setText(R.id.turnover_price_tv, "${item.amount}\u5143")
    }
}
