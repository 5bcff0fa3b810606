/*
 * Binds menu entries to grid cells of name and icon; item.icon is used directly as an image
 * resource id.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.ElmentBean

/** The bookkeeping menu grid: icon above name. */
class BookKeppingElAdapter(data: MutableList<ElmentBean>?) :
    BaseQuickAdapter<ElmentBean, BaseViewHolder>(R.layout.item_bookkeeping_el, data) {
    override fun convert(helper: BaseViewHolder?, item: ElmentBean?) {
        // A null holder or item binds nothing.
        if (helper == null || item == null) return
        helper.setText(R.id.item_el_name_tv, item.name)
        helper.setImageResource(R.id.item_el_icon_iv, item.icon)
    }
}
