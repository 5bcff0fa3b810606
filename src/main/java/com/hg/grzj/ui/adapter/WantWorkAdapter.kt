/*
 * Shows each BusinessLabelBean as one item_hot_work_type row whose only text is its
 * threeLabelName; a null item binds nothing.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.BusinessLabelBean

class WantWorkAdapter(data: MutableList<BusinessLabelBean>) :
    BaseQuickAdapter<BusinessLabelBean, BaseViewHolder>(R.layout.item_hot_work_type, data) {
    override fun convert(helper: BaseViewHolder?, item: BusinessLabelBean?) {
        item ?: return
        helper!!.setText(R.id.work_type_tv, item.threeLabelName)
    }
}
