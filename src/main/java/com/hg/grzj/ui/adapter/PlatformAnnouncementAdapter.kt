/*
 * Binds announcement records to rows that show a title, a brief introduction and an optional cover
 * image. Taps on the details text reach the host through the adapter's child click listener.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.NoticeListApi

//平台公告
class PlatformAnnouncementAdapter(data: MutableList<NoticeListApi.Record>): BaseQuickAdapter<NoticeListApi.Record,BaseViewHolder>(
R.layout.item_platform_notice, data) {
    override fun convert(helper: BaseViewHolder?, item: NoticeListApi.Record?) {
        if (item==null){
            return
        }
         helper?.setText(R.id.notice_title_tv,item.title)
                 ?.setText(R.id.notice_info_tv,item.briefIntroduction)
        // BaseViewHolder.setGone with true makes the view visible, so any non-empty link shows the
        // image and loads it centre-cropped. A null or empty link hides the image so it keeps no
        // space.
        if (!TextUtils.isEmpty(item.coverLink)){
            helper?.setGone(R.id.notice_iv,true)
            Glide.with(mContext)
                    .load(item.coverLink)
                    .centerCrop()
                    .into(helper?.getView<ImageView>(R.id.notice_iv)!!)
        }else {
            helper?.setGone(R.id.notice_iv,false)
        }
        helper?.addOnClickListener(R.id.notice_go_info_tv)
    }
}
