/*
 * Binds each browsing-history record into an item_me_look row with the viewer's name, a relative
 * view time, the avatar and a 查看简历 button. The button appears only when the record has a worker
 * card id, and it is registered as a child click so the host screen handles the tap.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hg.grzj.other.DateUtil

class MeLookAdapter(data: MutableList<BrowsHistoryApi.Record>?) :
    BaseQuickAdapter<BrowsHistoryApi.Record, BaseViewHolder>(R.layout.item_me_look, data) {
    override fun convert(helper: BaseViewHolder?, item: BrowsHistoryApi.Record?) {
        if (item == null)return
        // workerName is used when it is non-empty; otherwise nickName is shown, even if that is
        // empty too.
        if (!TextUtils.isEmpty(item.workerCardBriefVo.workerName)){
            helper!!.setText(R.id.tv_name,item.workerCardBriefVo.workerName);
        }else{
            helper!!.setText(R.id.tv_name,item.workerCardBriefVo.nickName);
        }
        helper.setText(R.id.tv_time, DateUtil.getTimeAgo(DateUtil.getLongTime(item.createTime)) + "查看过")
        if (!TextUtils.isEmpty(item.workerCardBriefVo.workerCardId)) {
            helper.setVisible(R.id.stv_two,true)
            helper!!.setText(R.id.stv_two, "查看简历")
        } else {
            helper.setVisible(R.id.stv_two,false)
        }
        // With no avatar, the pending Glide load is cleared and the drawable nulled, so a recycled
        // row does not keep the previous person's picture.
        if (!TextUtils.isEmpty(item.workerCardBriefVo.avatar)){
            Glide.with(mContext).load(item.workerCardBriefVo.avatar).centerCrop().into(helper.getView<ImageView>(R.id.img_icon))
        } else {
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.img_icon))
            helper.getView<ImageView>(R.id.img_icon).setImageDrawable(null)
        }

        helper.addOnClickListener(R.id.stv_two)
    }
}
