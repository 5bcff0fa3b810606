/*
 * Binds collect records to the item_me_look row, showing the contactsName from recruitVo and a
 * relative time ending in 查看过 (viewed). The stv_two button reads 查看简历 (view résumé). It is visible
 * only when the record has a workerCardBriefVo with a non-empty workerCardId, and its clicks go to
 * the adapter's child-click listener.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.CollectPersonApi
import com.hg.grzj.other.DateUtil

class WhoCollectAdapter(data: MutableList<CollectPersonApi.Record>) :
    BaseQuickAdapter<CollectPersonApi.Record, BaseViewHolder>(R.layout.item_me_look, data) {
    override fun convert(helper: BaseViewHolder?, item: CollectPersonApi.Record?) {
        item ?: return

        helper!!.setText(R.id.tv_name, item.recruitVo.contactsName)
            .setText(R.id.tv_time, DateUtil.getTimeAgo(DateUtil.getLongTime(item.createTime)) + "查看过")
        if (item.workerCardBriefVo != null) {
            if (!TextUtils.isEmpty(item.workerCardBriefVo?.workerCardId)) {
                helper?.setVisible(R.id.stv_two, true)
                helper?.setText(R.id.stv_two, "查看简历")
            } else {
                helper?.setVisible(R.id.stv_two, false)
            }
        } else {
            helper?.setVisible(R.id.stv_two, false)
        }
        helper.addOnClickListener(R.id.stv_two);
    }
}
