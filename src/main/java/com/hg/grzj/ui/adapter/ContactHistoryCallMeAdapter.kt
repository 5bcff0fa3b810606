/*
 * Binds records of people who reached this user into the same row layout as the outgoing contact
 * list. It reads whoIsReach for the flag and button swap and createType for the label pair, where
 * the outgoing list reads other fields. The phone toggle flips showPhone on the record and redraws
 * the list, so the value shown depends on state kept in the data. Child button clicks go to the
 * adapter's child-click callback only for rows that have a card.
 */
package com.hg.grzj.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hg.grzj.other.DateUtil
import com.hjq.shape.view.ShapeTextView

//联系过我的人
class ContactHistoryCallMeAdapter(data: List<BrowsHistoryApi.Record>?)
    : BaseQuickAdapter<BrowsHistoryApi.Record, BaseViewHolder>(R.layout.szgf_item_contacthistory, data) {
    override fun convert(helper: BaseViewHolder?, item: BrowsHistoryApi.Record?) {
        // With a null item nothing is bound, and the row keeps the views from its last use.
        item ?: return
        val imgShowOrHidePhone = helper?.getView<ImageView>(R.id.img_showorhidephone)
        val imgIcon = helper?.getView<ImageView>(R.id.img_icon)
        val tvName = helper?.getView<TextView>(R.id.tv_name)
        val tvTime = helper?.getView<TextView>(R.id.tv_time)
        val tvPhone = helper?.getView<TextView>(R.id.tv_phone)
        val stvSee = helper?.getView<ShapeTextView>(R.id.stv_see)
        val stvType = helper?.getView<ShapeTextView>(R.id.stv_type)
        val imgJTStatus = helper?.getView<ImageView>(R.id.img_jtstatus)
        val imgYiXiangFlag = helper?.getView<ImageView>(R.id.img_yixiangflag)
        val stvYxhz = helper?.getView<ShapeTextView>(R.id.stv_yxhz)
        val stvQxyxhz = helper?.getView<ShapeTextView>(R.id.stv_qxyxhz)
        //隐藏显示电话
        imgShowOrHidePhone?.setOnClickListener {
            // The state lives on the record, so it survives recycling; notifyDataSetChanged makes
            // convert run again and choose the phone field from the new value.
            item.showPhone=!item.showPhone
            notifyDataSetChanged()
        }
        imgShowOrHidePhone!!.isSelected = item.showPhone

        if (item.status.equals("1")) {
            imgJTStatus?.setImageResource(R.drawable.wp_phoneyjt)
        } else {
            imgJTStatus?.setImageResource(R.drawable.wp_phonewjt)
        }

        // A whoIsReach of "2" shows the flag and the cancel-style button stv_qxyxhz; any other
        // value shows stv_yxhz instead.
        if (item.whoIsReach.equals("2")){
            imgYiXiangFlag?.visibility = View.VISIBLE
            stvYxhz?.visibility = View.GONE
            stvQxyxhz?.visibility = View.VISIBLE
        } else {
            imgYiXiangFlag?.visibility = View.GONE
            stvYxhz?.visibility = View.VISIBLE
            stvQxyxhz?.visibility = View.GONE
        }
        val bean = item.workerCardBriefVo
        // With no card, the avatar, name, time, phone and labels are cleared and the child click
        // listeners are removed for this row.
        if (bean != null){
            Glide.with(mContext).load(bean.avatar).error(R.drawable.wp_worker_default).into(imgIcon!!)
            tvName?.text = bean.nickName
            val date = DateUtil.getLongTime(item.createTime)
            tvTime?.text =  DateUtil.getTimeAgo(date) + "查看过"
            // The showPhone value chosen by the toggle decides between contactPhone and
            // contactNumber; null falls back to an empty string so no stale number stays on a
            // reused row.
            if (item.showPhone) {
                if (bean.contactPhone != null)
                    tvPhone?.text = bean.contactPhone
                else
                    tvPhone?.text = ""
            } else{
                if (bean.contactNumber != null)
                    tvPhone?.text = bean.contactNumber
                else
                    tvPhone?.text = ""
            }
            // This list keys the labels on createType: "1" gives the first pair, and anything
            // else, null included, gives the second.
            if (item.createType == "1") {
                stvSee?.text = "查看招工"
                stvType?.text = "老板招工"
            } else {
                stvSee?.text = "查看名片"
                stvType?.text = "工人找活"
            }
            helper!!.addOnClickListener(R.id.stv_see, R.id.stv_contact,R.id.stv_yxhz, R.id.stv_qxyxhz);
        } else {
            // Cancelling the pending Glide load before setting the default image keeps a late
            // avatar from an earlier item out of this row.
            Glide.with(mContext).clear(imgIcon!!)
            imgIcon.setImageResource(R.drawable.wp_worker_default)
            tvName?.text = ""
            tvTime?.text = ""
            tvPhone?.text = ""
            stvSee?.text = ""
            stvType?.text = ""
            helper?.getView<View>(R.id.stv_see)?.setOnClickListener(null)
            helper?.getView<View>(R.id.stv_contact)?.setOnClickListener(null)
            helper?.getView<View>(R.id.stv_yxhz)?.setOnClickListener(null)
            helper?.getView<View>(R.id.stv_qxyxhz)?.setOnClickListener(null)
        }
    }
}
