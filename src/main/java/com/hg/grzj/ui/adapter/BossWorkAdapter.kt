/*
 * Declares an adapter over plain strings with the item_boss_work layout, but convert sets nothing,
 * so rows stay as inflated.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class BossWorkAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_boss_work, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
