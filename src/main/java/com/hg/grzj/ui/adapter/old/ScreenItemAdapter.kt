/*
 * Shows each ScreenItemBean as an item_screen row with its name and a background picked by
 * isSelect. Selection lives in the beans, so callers change isSelect and refresh the adapter to
 * restyle rows.
 */
package com.hg.grzj.ui.adapter.old

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.ScreenItemBean

class ScreenItemAdapter(data: MutableList<ScreenItemBean>?) : BaseQuickAdapter<ScreenItemBean, BaseViewHolder>(R.layout.item_screen, data) {

    override fun convert(helper: BaseViewHolder?, item: ScreenItemBean?) {
        // A null item leaves the recycled row showing its previous text and background.
        if (null == item) return
        helper!!.setText(R.id.screen_item_tv, item.itemName)
        if (item.isSelect) {
            helper.setBackgroundRes(R.id.screen_item_ll, R.drawable.item_3a71ff_bk_8)
        } else {
            helper.setBackgroundRes(R.id.screen_item_ll, R.drawable.shape_eeeeee_8)
        }
    }

}
