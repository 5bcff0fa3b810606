/*
 * Binds each browse-history record into one szgf_item_contacthistory row for a BaseQuickAdapter
 * list of the contacts this user reached. convert reads flags on the record (myIsReach, status,
 * type, showPhone) to pick visibility, icons and labels, and it fills the avatar, name, relative
 * time and phone from workerCardBriefVo. The phone toggle keeps its state in the record itself,
 * not in the view, so it survives recycling and is read again on the next bind. When the card is
 * present, the row's child buttons are registered with the adapter, so the owning screen handles
 * them through its item-child-click callback.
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

//我联系过的人
class ContactHistoryAdapter(data: List<BrowsHistoryApi.Record>?)
    : BaseQuickAdapter<BrowsHistoryApi.Record, BaseViewHolder>(R.layout.szgf_item_contacthistory, data) {
    override fun convert(helper: BaseViewHolder?, item: BrowsHistoryApi.Record?) {
        // A null item binds nothing, so the row keeps whatever a previous bind left in its views.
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
        // The listener is set again on every bind so that it captures the record now shown, not
        // one from before the view was recycled.
        imgShowOrHidePhone?.setOnClickListener {
            item.showPhone=!item.showPhone
            // Rebinding every row is what makes the new showPhone value choose the phone field
            // below.
            notifyDataSetChanged()
        }
        imgShowOrHidePhone!!.isSelected = item.showPhone
        // A myIsReach of "2" shows the flag and stv_qxyxhz and hides stv_yxhz; any other value
        // does the reverse, so exactly one of the two buttons is visible.
        if (item.myIsReach.equals("2")){
            imgYiXiangFlag?.visibility = View.VISIBLE
            stvYxhz?.visibility = View.GONE
            stvQxyxhz?.visibility = View.VISIBLE
        } else {
            imgYiXiangFlag?.visibility = View.GONE
            stvYxhz?.visibility = View.VISIBLE
            stvQxyxhz?.visibility = View.GONE
        }

        // A status of "1" selects wp_phoneyjt, and every other value selects wp_phonewjt.
        if (item.status.equals("1")) {
            imgJTStatus?.setImageResource(R.drawable.wp_phoneyjt)
        } else {
            imgJTStatus?.setImageResource(R.drawable.wp_phonewjt)
        }

        val bean = item.workerCardBriefVo
        // Without the card, this row's avatar, name, time, phone, labels and child click listeners are cleared.
        if (bean != null) {
            Glide.with(mContext)
                    .load(bean.avatar)
                    .error(R.drawable.wp_worker_default)
                    .into(imgIcon!!)
            tvName?.text = bean.nickName

//            item.createTime 将时间戳字符串转成DateTime显示
            val date = DateUtil.getLongTime(item.createTime)
            tvTime?.text =  DateUtil.getTimeAgo(date) + "查看过"
            // When showPhone is true the row shows contactPhone, otherwise contactNumber. A null
            // value in either case writes an empty string, so text from a recycled row is not left
            // behind.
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
            // Only a type of exactly "1" picks the first label pair; every other value, including
            // null, gets the second.
            if (item.type == "1") {
                stvSee?.text = "查看招工"
                stvType?.text = "老板招工"
                } else {
                stvSee?.text = "查看名片"
                stvType?.text = "工人找活"
            }
            // The ids are registered with the adapter so that taps reach its child-click callback;
            // stv_contact is included even though it is not looked up above.
            helper!!.addOnClickListener(R.id.stv_see, R.id.stv_contact,R.id.stv_yxhz, R.id.stv_qxyxhz);
        } else {
            // Clearing the Glide request first stops an earlier load for a recycled row from
            // landing on top of the default image.
            imgIcon?.let { Glide.with(mContext).clear(it) }
            imgIcon?.setImageResource(R.drawable.wp_worker_default)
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
