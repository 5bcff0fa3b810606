/*
 * Fills up to four rows with fixed listing data, each with a title, a price and a remote image,
 * chosen only by row position. The item string itself is never read.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class LastHouseAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_last_house, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val img_icon = helper?.getView<ImageView>(R.id.img_icon)
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val tv_price = helper?.getView<TextView>(R.id.tv_price)
        // Rows at position 4 or later get no text or image set here.
        if (helper != null) {
            if (helper.layoutPosition == 0) {
                tv_name?.setText("潘家园 松榆西里 小区 次卧出租")
                tv_price?.setText("800")
                Glide.with(mContext)
                    .load("https://pic1.ajkimg.com/display/ajk/499161eb3a453b93e286c89ed6a97d3b/404x304c.jpg")
                    .into(img_icon!!)
            } else if (helper.layoutPosition == 1) {
                tv_name?.setText("鸿博家园(二期A区) 主卧飘窗")
                tv_price?.setText("1100")
                Glide.with(mContext)
                    .load("https://pic1.ajkimg.com/display/ajk/50c6d3cbabf5bdc18da2d5fa00acd960/404x304c.jpg")
                    .into(img_icon!!)
            } else if (helper.layoutPosition == 2) {
                tv_name?.setText("康营家园朝南主卧带阳台面积大近望京")
                tv_price?.setText("900")
                Glide.with(mContext)
                    .load("https://pic1.ajkimg.com/display/anjuke/a4b8ed006519f7d39457cb9f816a6dbf/240x180c.jpg?t=1&srotate=1")
                    .into(img_icon!!)
            } else if (helper.layoutPosition == 3) {
                tv_name?.setText("松榆东里小区次卧出租")
                tv_price?.setText("700")
                Glide.with(mContext)
                    .load("https://pic1.ajkimg.com/display/anjuke/70404bd55e18f5251992ede7d58060ce/240x180c.jpg?t=1&srotate=1")
                    .into(img_icon!!)
            }
        }
    }
}
