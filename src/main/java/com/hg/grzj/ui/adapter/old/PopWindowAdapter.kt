/*
 * Lists SelectTypeApi.Bean entries by showing each one's dictLabel in item_pop_name, and skips
 * null items.
 */
package com.hg.grzj.ui.adapter.old

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.SelectTypeApi

class PopWindowAdapter(data: MutableList<SelectTypeApi.Bean>?) : BaseQuickAdapter<SelectTypeApi.Bean, BaseViewHolder>(
        R.layout.item_pop_tv, data) {

    override fun convert(helper: BaseViewHolder, item: SelectTypeApi.Bean?) {
        if (item == null) return
        helper.setText(R.id.item_pop_name, item.dictLabel)
    }
}
