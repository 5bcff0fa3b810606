/*
 * Lists each record's nickname and unsettled wages in the item_turnover row layout, with 元 (yuan)
 * appended to the wage.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.UnsettledListApi

class UnsettledListAdapter(data: MutableList<UnsettledListApi.Record>?) : BaseQuickAdapter<UnsettledListApi.Record, BaseViewHolder>(R.layout.item_turnover, data) {
    override fun convert(helper: BaseViewHolder?, item: UnsettledListApi.Record?) {
        item?:return
        // The two texts are set in one chain because each setText returns the same holder. For
        // example, an unsettleWages of 350 shows as "350元".
        helper!!.setText(R.id.turnover_nickname_tv,item.nickName)
            .setText(R.id.turnover_price_tv,"${item.unsettleWages}元")
    }
}
