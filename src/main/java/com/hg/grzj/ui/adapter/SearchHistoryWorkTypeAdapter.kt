/*
 * Shows each search-history work-type string in work_type_tv of the shared item_hot_work_type
 * layout. A null item leaves the row unbound.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

/**
 * <pre>
 *     desc   : 历史工种
 * </pre>
 */
class SearchHistoryWorkTypeAdapter(dates: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_hot_work_type, dates){

    override fun convert(helper: BaseViewHolder?, item: String?) {
        if(item == null) return
        helper!!.setText(R.id.work_type_tv, item)
    }
}
