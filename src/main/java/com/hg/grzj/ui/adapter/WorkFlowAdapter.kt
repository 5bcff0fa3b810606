/*
 * Lists each PersonJGWaterFlowListApi record as an item_work_flow row. The row shows the nickname
 * and the workNumber followed by 个工, so a workNumber of 3 shows "3个工".
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.PersonJGWaterFlowListApi

class WorkFlowAdapter(data: MutableList<PersonJGWaterFlowListApi.Record>?) : BaseQuickAdapter<PersonJGWaterFlowListApi.Record, BaseViewHolder>(R.layout.item_work_flow, data) {
    override fun convert(helper: BaseViewHolder?, item: PersonJGWaterFlowListApi.Record?) {
        item?:return
        helper!!.setText(R.id.work_flow_name_tv,item.nickName)
            .setText(R.id.work_flow_number_tv,"${item.workNumber}个工")
    }
}
