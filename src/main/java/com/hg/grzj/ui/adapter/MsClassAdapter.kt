/*
 * Declares a list adapter for szgf_item_ms_class rows whose convert binds nothing, so each row
 * shows its layout as inflated.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class MsClassAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.szgf_item_ms_class, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
