/*
 * Lists BusinessLabelBean entries in a fixed item layout, showing only each entry's
 * threeLabelName.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.BusinessLabelBean

//发布招工-设置工作要求-选择工种 adapter
class SetJobRequirementWorkTypeAdapter(data: MutableList<BusinessLabelBean>?)
    : BaseQuickAdapter<BusinessLabelBean, BaseViewHolder>(R.layout.item_setjobrequirement_worktype, data) {

    override fun convert(helper: BaseViewHolder?, item: BusinessLabelBean?) {
        // A null item or a null name sets null text, which a TextView shows as empty.
        helper?.getView<TextView>(R.id.tv_name)?.text = item?.threeLabelName

    }
}
