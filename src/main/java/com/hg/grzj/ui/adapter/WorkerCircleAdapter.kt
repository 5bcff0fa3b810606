/*
 * Binds rows of a feed list, each with an avatar, a user name, a text post and a horizontal strip
 * of photos, all loaded through Glide. What a row shows is picked by its layout position rather
 * than by the bound string. Positions 0, 1 and 2 each get a fixed avatar URL, name, text and three
 * photo URLs. On every bind, each photo strip gets a fresh inner BaseQuickAdapter whose own
 * convert loads one URL into the photo view of its item layout.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

/**
 * The data list decides how many rows exist, while convert fills a row from its position.
 */
class WorkerCircleAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.szgf_item_workcircler, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        val rvPhotos = helper.getView<RecyclerView>(R.id.rv_photos)
        val imgUserIcon = helper.getView<ImageView>(R.id.img_usericon)
        val tvUserName = helper.getView<TextView>(R.id.tv_userName)
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        // Row views are recycled, so the horizontal layout manager is attached only the first time
        // a RecyclerView is bound. Later binds reuse it and only swap the adapter.
        if (rvPhotos.layoutManager == null) {
            rvPhotos.layoutManager = LinearLayoutManager(mContext).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        // layoutPosition picks the content. For example, the row at position 1 gets the second
        // avatar, name, text and photo list, while a row at position 3 or later has none of its
        // views set here.
        if (helper.layoutPosition == 0) {
            Glide.with(mContext)
                    .load("https://img1.baidu.com/it/u=2059686031,811873425&fm=253&fmt=auto&app=120&f=JPEG?w=800&h=801")
                    .into(imgUserIcon!!)
            tvUserName?.text = "宋小宝"
            tvContent?.text = "技术高低不是问题，关键是工作的积极态度和认真负责的责任心！有积极的态度和责任心，才能保证工程的安全交付，工地才能顺利交底！"
            // A new adapter over a mutable copy of three URLs replaces whatever the strip showed
            // before, so this position's strip always holds these three photos.
            rvPhotos.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.szgf_item_workercircler_img, listOf(
                    "https://img0.baidu.com/it/u=2778947067,599671657&fm=253&fmt=auto&app=138&f=JPEG?w=800&h=500",
                    "https://img2.baidu.com/it/u=4178612018,3534448242&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=281",
                    "https://img0.baidu.com/it/u=2807445679,2950003113&fm=253&fmt=auto&app=138&f=JPEG?w=800&h=500"
            ).toMutableList()) {
                override fun convert(helper: BaseViewHolder?, item: String?) {
                    // Inside the anonymous subclass, mContext resolves to the inner adapter's own
                    // inherited context, and each photo item loads its URL straight into
                    // img_photo.
                    Glide.with(mContext).load(item).into(helper!!.getView<ImageView>(R.id.img_photo))
                }
            }
        } else if (helper.layoutPosition == 1) {
            // Same pattern as position 0, with this position's avatar, text and photo URLs.
            Glide.with(mContext)
                    .load("https://img0.baidu.com/it/u=189729508,2250841752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=500")
                    .into(imgUserIcon!!)
            tvUserName?.text = "苏筱倩"
            tvContent?.text = "我发现张鹤伦比有些二人转演员会的戏都多！"
            rvPhotos.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.szgf_item_workercircler_img, listOf(
                    "https://img2.baidu.com/it/u=4272420858,1200982130&fm=253&fmt=auto&app=120&f=JPEG?w=1422&h=800",
                    "https://img2.baidu.com/it/u=2437082187,3924317305&fm=253&fmt=auto&app=138&f=JPEG?w=889&h=500",
                    "https://img0.baidu.com/it/u=2046325494,4090707128&fm=253&fmt=auto&app=138&f=JPEG?w=889&h=500"
            ).toMutableList()) {
                override fun convert(helper: BaseViewHolder?, item: String?) {
                    Glide.with(mContext).load(item).into(helper!!.getView<ImageView>(R.id.img_photo))
                }
            }
        } else if (helper.layoutPosition == 2) {
            // Same pattern again for position 2, the last position that gets content.
            Glide.with(mContext)
                    .load("https://img2.baidu.com/it/u=2367091616,200748471&fm=253&fmt=auto&app=138&f=PNG?w=502&h=500")
                    .into(imgUserIcon!!)
            tvUserName?.text = "朱先前"
            tvContent?.text = "国足vs韩国第10分钟,黄喜灿禁区倒地,主裁判判罚点球! "
            rvPhotos.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.szgf_item_workercircler_img, listOf(
                    "https://img1.baidu.com/it/u=2817635320,853214720&fm=253&fmt=auto&app=120&f=JPEG?w=1280&h=800",
                    "https://img2.baidu.com/it/u=351081202,2024053285&fm=253&fmt=auto&app=138&f=JPEG?w=800&h=500",
                    "https://img0.baidu.com/it/u=3182114620,1829123460&fm=253&fmt=auto&app=138&f=JPEG?w=889&h=500"
            ).toMutableList()) {
                override fun convert(helper: BaseViewHolder?, item: String?) {
                    Glide.with(mContext).load(item).into(helper!!.getView<ImageView>(R.id.img_photo))
                }
            }
        }
    }
}
