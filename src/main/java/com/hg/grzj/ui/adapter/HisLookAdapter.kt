/*
 * Binds a posted job record to a row: its title, view count, wage range, a unit label with a fixed
 * fallback, and a marker shown only when status is "4".
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.MineReleaseJobApi

class HisLookAdapter(data: MutableList<MineReleaseJobApi.Record>) : BaseQuickAdapter<MineReleaseJobApi.Record, BaseViewHolder>(R.layout.item_his_look, data) {

    override fun convert(helper: BaseViewHolder, item: MineReleaseJobApi.Record?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.tv_name, item.title)
            .setText(R.id.his_look_number_st, "被查看${item.browseRecordNum}次")

        // The range shows only when both ends are non-empty, so minWages "3000" and maxWages
        // "5000" give "3000-5000". With setGone, true makes the view visible and false removes it
        // from layout.
        if (!TextUtils.isEmpty(item.minWages) && !TextUtils.isEmpty(item.maxWages)) {
            helper.setGone(R.id.tv_price, true)
            helper.setText(R.id.tv_price, "${item.minWages}-${item.maxWages}")
        } else {
            helper.setGone(R.id.tv_price, false)
        }

        if (TextUtils.isEmpty(item.unitValueName)) {
            helper.setText(R.id.tv_unit_name, "面议")
        } else {
            helper.setText(R.id.tv_unit_name, item.unitValueName)
        }

        if (item.status == "4") {
            helper.setGone(R.id.yizhaoman, true)
        } else {
            helper.setGone(R.id.yizhaoman, false)
        }

        // Taps on the view count are delivered to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.his_look_number_st)

    }

}
