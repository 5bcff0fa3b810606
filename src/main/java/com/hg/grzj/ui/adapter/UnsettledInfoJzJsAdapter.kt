/*
 * Shows each unsettled settlement or advance entry as a row in item_unsettled_info_jz_js, with its
 * type label, its time and its amount in yuan.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.UnsettledInfoJzListApi

class UnsettledInfoJzJsAdapter(data: MutableList<UnsettledInfoJzListApi.Bean>?) : BaseQuickAdapter<UnsettledInfoJzListApi.Bean, BaseViewHolder>(R.layout.item_unsettled_info_jz_js, data) {
    override fun convert(helper: BaseViewHolder?, item: UnsettledInfoJzListApi.Bean?) {
        item?:return
        // Only the exact string "1" counts as a settlement (结算). Any other value, including null,
        // gets the advance label (借支).
        if (item.settleAdvanceType == "1") {
            helper!!.setText(R.id.unsettled_type_tv,"结算")
        }else{
            helper!!.setText(R.id.unsettled_type_tv,"借支")
        }

        helper!!.setText(R.id.unsettled_time_tv,item.settleAdvanceTime)
            .setText(R.id.unsettled_money_tv,"${item.amount}元")
    }
}
