/*
 * Puts each tag string into R.id.tags_tv of a layout the caller supplies, which must contain that
 * id, and skips null items.
 */
package com.hg.grzj.ui.adapter.old

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class MapFindJobDialogTagsAdapter(layoutId: Int, data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (item == null) return
        helper!!.setText(R.id.tags_tv, item)
    }
}
