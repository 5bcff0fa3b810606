/*
 * Shows who viewed the user, one row per browse record, with the viewer's avatar, nickname, how
 * long ago they looked and their contact number. All viewer details come from the record's
 * workerCardBriefVo. When it is null, the row is reset to a default avatar and empty texts. Clicks
 * on stv_two reach the adapter's child-click listener, but only for rows that have viewer details.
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

class WhoBrowsMeAdapter(data: MutableList<BrowsHistoryApi.Record>) :
    BaseQuickAdapter<BrowsHistoryApi.Record, BaseViewHolder>(R.layout.szgf_item_whobrowsme, data) {
    override fun convert(helper: BaseViewHolder?, item: BrowsHistoryApi.Record?) {
        item ?: return
        val img_icon = helper?.getView<ImageView>(R.id.img_icon)
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val tv_time = helper?.getView<TextView>(R.id.tv_time)
        val tv_phone = helper?.getView<TextView>(R.id.tv_phone)
        val stv_two = helper?.getView<ShapeTextView>(R.id.stv_two)
        // Without viewer details, every text is blanked and the avatar reset, because a recycled
        // row would otherwise still show an earlier viewer. Returning here also skips registering
        // the stv_two click.
        if (item.workerCardBriefVo==null){
            if (img_icon != null) {
                Glide.with(mContext).load(R.drawable.wp_worker_default).into(img_icon)
            }
            tv_name?.setText("")
            tv_time?.setText("")
            tv_phone?.setText("")
            return
        }
        val requestBuilder = Glide.with(mContext).load(item.workerCardBriefVo.avatar).error(R.drawable.wp_worker_default);
        requestBuilder.into(img_icon!!)
        if (tv_name != null) {
            tv_name.setText(item.workerCardBriefVo.nickName)
        }
        if (tv_time != null) {
            tv_time.setText(DateUtil.getTimeAgo(DateUtil.getLongTime(item.createTime)) + "查看过")
        }
        if (item.workerCardBriefVo.contactNumber!=null){
            if (tv_phone != null) {
                tv_phone.setText(item.workerCardBriefVo.contactNumber)
            }
        }else{
            if (tv_phone != null) {
                tv_phone.setText("")
            }
        }
        helper!!.addOnClickListener(R.id.stv_two);
    }
}
