/*
 * Binds free-class rows to a fixed layout, and convert sets nothing, so every row shows the layout
 * as inflated whatever its string is.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class FreeClassAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.szgf_item_free_class, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
    }
}
