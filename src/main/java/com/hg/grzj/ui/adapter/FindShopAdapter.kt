/*
 * Fills each shop row from its position in the list, not from the bound string. Rows 0, 1 and 2
 * each get a fixed drawable, loaded through Glide, and a fixed shop name.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class FindShopAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.szgf_item_find_shop, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val img_icon = helper?.getView<ImageView>(R.id.img_icon)
        // Rows at position 3 or later match no branch, so they keep whatever a recycled holder
        // last showed. img_icon!! throws if the layout has no img_icon.
        if (helper != null && helper.layoutPosition == 0) {
            Glide.with(mContext).load(R.drawable.wp_shop_one).into(img_icon!!)
            tv_name?.setText("金逢五金店 (万达店)")
        } else if (helper != null && helper.layoutPosition == 1) {
            Glide.with(mContext).load(R.drawable.wp_shop_two).into(img_icon!!)
            tv_name?.setText("标致五金店 ")
        } else if (helper != null && helper.layoutPosition == 2) {
            Glide.with(mContext).load(R.drawable.wp_shop_three).into(img_icon!!)
            tv_name?.setText("朗逸五金店 (高新二店)")
        }
    }
}
