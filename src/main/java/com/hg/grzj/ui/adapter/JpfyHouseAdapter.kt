/*
 * Binds a list of strings to rows of the item_jpfy layout, and convert sets nothing on the row.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class JpfyHouseAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_jpfy, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
