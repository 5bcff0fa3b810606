/*
 * Binds the second-level entries inside each right-pane section, one title per SecondBean.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.PublicServiceBean

class SelectPublicServiceRightChildAdapter(data: List<PublicServiceBean.SecondBean>?) :
    BaseQuickAdapter<PublicServiceBean.SecondBean, BaseViewHolder>(
        R.layout.szgf_item_publicservice_rightchild,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: PublicServiceBean.SecondBean?) {
        var tvTitle = helper?.getView<TextView>(R.id.tv_title)
        // A null item sets null text, which clears the title left by the recycled row.
        tvTitle?.text = item?.name
    }
}
