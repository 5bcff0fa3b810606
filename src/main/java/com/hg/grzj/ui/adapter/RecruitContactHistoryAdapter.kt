/*
 * Renders each contact-history record as a list row from its nested worker-card summary: avatar,
 * nickname, a relative "viewed" time, phone number and a type label. When the summary exists the
 * row is filled and the see and contact buttons become child-click targets. Otherwise every field
 * is reset, because a recycled view holder may still show a previous row's content.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hg.grzj.other.DateUtil
import com.hjq.shape.view.ShapeTextView

/**
 * @desc: 招工联系记录列表
 */
class RecruitContactHistoryAdapter(data: MutableList<BrowsHistoryApi.Record>) :
    BaseQuickAdapter<BrowsHistoryApi.Record, BaseViewHolder>(R.layout.szgf_item_contacthistory, data) {
    /**
     * A null item returns before any view is touched, so a recycled holder keeps whatever it last
     * showed.
     */
    override fun convert(helper: BaseViewHolder?, item: BrowsHistoryApi.Record?) {
        if (item == null) return
        val stvType = helper?.getView<ShapeTextView>(R.id.stv_type)
        val imgIcon = helper?.getView<ImageView>(R.id.img_icon)
        val tvName = helper?.getView<TextView>(R.id.tv_name)
        val tvTime = helper?.getView<TextView>(R.id.tv_time)
        val tvPhone = helper?.getView<TextView>(R.id.tv_phone)
        val stvSee = helper?.getView<ShapeTextView>(R.id.stv_see)
        val workerCardBriefVo = item.workerCardBriefVo
        // When workerCardBriefVo is null, the row's views are cleared and the click
        // listeners for stv_see and stv_contact are not added.
        if (workerCardBriefVo != null) {
            // A missing or failed avatar falls back to wp_worker_default. imgIcon!! requires a
            // non-null holder.
            Glide.with(mContext)
                .load(workerCardBriefVo.avatar)
                .error(R.drawable.wp_worker_default)
                .into(imgIcon!!)
            tvName?.text = workerCardBriefVo.nickName
            // createTime is turned into a timestamp by DateUtil.getLongTime and then into a
            // relative phrase by getTimeAgo. The suffix meaning "viewed" is appended after it.
            tvTime?.text = "${
                DateUtil.getTimeAgo(
                    DateUtil.getLongTime(
                        item.createTime
                    )
                )
            }查看过"
            if (null != workerCardBriefVo.contactNumber) tvPhone?.text =
                workerCardBriefVo.contactNumber
            else {
                tvPhone?.text = ""
            }
            // A non-null workerCardId marks a worker's job-seeking card, and the button reads
            // "view card". Otherwise the record is treated as a boss's recruitment post.
            if (null != workerCardBriefVo.workerCardId) {
                stvSee?.text = "查看名片"
                stvType?.text = "工人找活"
            } else {
                stvSee?.text = "查看招工"
                stvType?.text = "老板招工"
            }
            // Taps on these two views are delivered to the owning screen's child-click listener.
            helper?.addOnClickListener(
                R.id.stv_see,
                R.id.stv_contact
            )
        } else {
            // Clearing the pending Glide request first stops a late load from an earlier binding
            // from replacing the default image.
            if (imgIcon != null) {
                Glide.with(mContext).clear(imgIcon)
                imgIcon.setImageResource(R.drawable.wp_worker_default)
            }
            tvName?.text = ""
            tvTime?.text = ""
            tvPhone?.text = ""
            stvSee?.text = ""
            stvType?.text = ""
        }
    }
}
