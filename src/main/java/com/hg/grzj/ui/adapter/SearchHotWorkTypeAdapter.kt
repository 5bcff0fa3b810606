/*
 * Shows the labelName of each HotWorkBean in item_hot_work_type, the same row layout the history
 * adapter uses, so both lists share one row design. Null items are skipped.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.HotWorkBean

/**
 * <pre>
 *     desc   : 热门工种
 * </pre>
 */
class SearchHotWorkTypeAdapter(dates: MutableList<HotWorkBean>) : BaseQuickAdapter<HotWorkBean, BaseViewHolder>(R.layout.item_hot_work_type, dates){

    override fun convert(helper: BaseViewHolder?, item: HotWorkBean?) {
        if(item == null) return
        helper!!.setText(R.id.work_type_tv, item.labelName)
    }
}
