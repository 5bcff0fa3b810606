/*
 * Adapts a mutable list of strings to rows inflated from item_records_works_person, writing no
 * item data into the row views.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class RecordsWorksPersonAdapter(mDatas: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_records_works_person, mDatas){
    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
