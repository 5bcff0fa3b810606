/*
 * Binds recorded-work entries to the same row layout the settlement list uses. It turns the
 * numeric workType code into a label and shows the record time and the total price in yuan.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.UnsettledWorkInfoApi

class UnsettledWorkInfoAdapter(data: MutableList<UnsettledWorkInfoApi.Bean>?) : BaseQuickAdapter<UnsettledWorkInfoApi.Bean, BaseViewHolder>(R.layout.item_unsettled_info_jz_js, data) {
    override fun convert(helper: BaseViewHolder?, item: UnsettledWorkInfoApi.Bean?) {
        item?:return
        // Each branch parses workType again with Integer.valueOf and compares the boxed result
        // with 1, 2 or 3. These map to 点工 (day work), 包工 (contract work) and 短工 (short work). Any
        // other number sets no label.
        if (Integer.valueOf(item.workType).equals(1)){
            helper!!.setText(R.id.unsettled_type_tv,"点工")
        }else if (Integer.valueOf(item.workType).equals(2)){
            helper!!.setText(R.id.unsettled_type_tv,"包工")
        }else if (Integer.valueOf(item.workType).equals(3)){
            helper!!.setText(R.id.unsettled_type_tv,"短工")
        }
        helper!!.setText(R.id.unsettled_time_tv,item.recordWorkTime)
            .setText(R.id.unsettled_money_tv,"${item.totalPrice}元")

    }
}
