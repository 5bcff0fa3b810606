/*
 * Binds worker records to rows that show a nickname and a total price; a totalPrice of 120 appears
 * as "120元".
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.PersonJGWaterFlowListApi

class PersonJgListAdapter(data: MutableList<PersonJGWaterFlowListApi.Record>?) :
    BaseQuickAdapter<PersonJGWaterFlowListApi.Record, BaseViewHolder>(R.layout.item_turnover, data) {

    override fun convert(helper: BaseViewHolder?, item: PersonJGWaterFlowListApi.Record?) {
        // A null record leaves the row unchanged.
        item?:return

        helper!!.setText(R.id.turnover_nickname_tv,item.nickName)
            .setText(R.id.turnover_price_tv,"${item.totalPrice}元")
    }
}
