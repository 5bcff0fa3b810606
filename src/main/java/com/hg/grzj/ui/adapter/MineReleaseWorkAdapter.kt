/*
 * Binds each job post the user has published into an item_mine_release_work row: title, creation
 * time, four counters, a wage range with its unit, and a layout that depends on status. The status
 * string decides which sections are visible and which status icon is drawn. The edit, management,
 * counter and call areas are all registered as child clicks, so the host screen decides what each
 * tap does.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.MineReleaseJobApi

class MineReleaseWorkAdapter(data: MutableList<MineReleaseJobApi.Record>?) :
    BaseQuickAdapter<MineReleaseJobApi.Record, BaseViewHolder>(R.layout.item_mine_release_work, data) {

    override fun convert(helper: BaseViewHolder?, item: MineReleaseJobApi.Record?) {
        if (item == null) return

        // The four counters are shown with toString(), so a zero count appears as "0" rather than
        // being hidden.
        helper!!.setText(R.id.mine_release_work_title_tv, item.title)
            .setText(R.id.mine_release_work_create_time_tv, item.createTime)
            .setText(
                R.id.mine_release_work_look_number_tv,
                item.browseRecordNum.toString()
            )
            .setText(
                R.id.mine_release_work_collect_number_tv,
                item.collectNum.toString()
            )
            .setText(
                R.id.mine_release_work_collect_call_tv,
                item.contactRecordNum.toString()
            )
            .setText(
                R.id.mine_release_work_application_number_tv,
                item.applicatioNum.toString()
            )
        // The range is shown only when both ends are non-empty: "200" and "300" give "200-300". If
        // either end is missing, the range view is gone.
        if (!TextUtils.isEmpty(item.minWages) && !TextUtils.isEmpty(item.maxWages)) {
            helper.setGone(R.id.mine_release_work_unit_tv, true)
            helper.setText(R.id.mine_release_work_unit_tv, item.minWages + "-" + item.maxWages)
        } else {
            helper.setGone(R.id.mine_release_work_unit_tv, false)
        }

        // An empty unit name shows 面议, whether or not the wage range is visible.
        if (TextUtils.isEmpty(item.unitValueName)) {
            helper.setText(R.id.mine_release_work_unitName_tv, "面议")
        }else{
            helper.setText(R.id.mine_release_work_unitName_tv,item.unitValueName)
        }

        // Status "1" hides the middle and bottom areas. "2" shows both, plus the management
        // button. "3" keeps the bottom area and shows the audit reason. "4" keeps only the bottom
        // area. Any other status leaves these views and the status icon untouched.
        when (item.status) {
            "1" -> {  //审核中
                helper.setGone(R.id.center_sl, false)
                    .setGone(R.id.bottom_rl, false)
                    .setGone(R.id.mine_release_work_reason_tv, false)
                    .setGone(R.id.mine_release_work_man_st, false)
                    .setGone(R.id.mine_release_work_reason_tv, false)
                helper.setImageResource(
                    R.id.mine_release_work_status_iv,
                    R.mipmap.shenhezhong
                )
            }
            "2" -> {   //正在招
                helper.setGone(R.id.center_sl, true)
                    .setGone(R.id.bottom_rl, true)
                    .setGone(R.id.mine_release_work_reason_tv, false)
                    .setGone(R.id.mine_release_work_man_st, true)
                    .setGone(R.id.mine_release_work_reason_tv, false)
                helper.setImageResource(
                    R.id.mine_release_work_status_iv,
                    R.mipmap.zhengzaizhao
                )
            }
            "3" -> {   //未通过
                // Only this rejected state writes auditReason into the reason view, and it is the
                // only state that leaves that view visible.
                helper.setGone(R.id.center_sl, false)
                    .setGone(R.id.bottom_rl, true)
                    .setGone(R.id.mine_release_work_reason_tv, true)
                    .setGone(R.id.mine_release_work_man_st, false)
                    .setText(R.id.mine_release_work_reason_tv, item.auditReason)
                helper.setImageResource(
                    R.id.mine_release_work_status_iv,
                    R.mipmap.weitongguo
                )
            }
            "4" -> {   //已关闭
                helper.setGone(R.id.center_sl, false)
                    .setGone(R.id.bottom_rl, true)
                    .setGone(R.id.mine_release_work_reason_tv, true)
                    .setGone(R.id.mine_release_work_man_st, false)
                    .setGone(R.id.mine_release_work_reason_tv, false)
                helper.setImageResource(
                    R.id.mine_release_work_status_iv,
                    R.mipmap.yiguanbi
                )
            }
        }

        helper.addOnClickListener(
            R.id.mine_release_work_edit_st,
            R.id.mine_release_work_man_st,
            R.id.mine_release_work_look_ll,
            R.id.mine_release_work_collect_ll,
            R.id.mine_release_work_application_ll,
            R.id.mine_release_work_call_tv
        )
    }
}
