/*
 * Fills goods rows by position, not by the bound string. Rows 0, 1 and 2 each get a fixed name, a
 * fixed price text and a drawable loaded through Glide.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class GFGoodsAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.szgf_item_gf_goods, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val img_icon = helper?.getView<ImageView>(R.id.img_icon)
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val tv_price = helper?.getView<TextView>(R.id.tv_price)
        // layoutPosition picks the case. Rows past 2 are left untouched and keep a recycled
        // holder's content, and img_icon!! throws if the view is missing.
        if (helper != null && helper.layoutPosition == 0) {
            tv_name?.setText("光电传感器")
            tv_price?.setText("3210")
            Glide.with(mContext).load(R.drawable.wp_gf_goods).into(img_icon!!)
        } else if (helper != null && helper.layoutPosition == 1) {
            tv_name?.setText("指示灯蜂鸣器")
            tv_price?.setText("2500")
            Glide.with(mContext).load(R.drawable.wp_gf_two).into(img_icon!!)
        } else if (helper != null && helper.layoutPosition == 2) {
            tv_name?.setText("限位开关")
            tv_price?.setText("1580")
            Glide.with(mContext).load(R.drawable.wp_gf_three).into(img_icon!!)
        }


    }

}
