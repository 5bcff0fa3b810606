/*
 * Binds one row per worker application into item_boss_all_application, turning each record's
 * status, sign flag and worker card into visible buttons, a coloured status badge, the worker's
 * name, phone and avatar, and a relative creation time. The status switch runs first and sets
 * every button, and the sign flag check after it decides the sign button. The per-row buttons are
 * registered last as child-click targets, so the screen that owns the adapter handles the refuse,
 * accept, call, evaluate and sign actions.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.BossWorkApplicationApi
import com.hg.grzj.other.AppUserConfig
import com.hg.grzj.other.DateUtil
import com.hjq.shape.view.ShapeTextView

class BossAllApplicationWorkAdapter(data: List<BossWorkApplicationApi.Record>?) : BaseQuickAdapter<BossWorkApplicationApi.Record, BaseViewHolder>(R.layout.item_boss_all_application, data) {


    /**
     * A null record returns before anything is set, so the recycled row keeps the views of
     * whatever record it showed before.
     */
    override fun convert(helper: BaseViewHolder?, item: BossWorkApplicationApi.Record?) {
        if (item == null){
            return
        }

        // In this library, setGone(id, true) shows a view and false removes it from layout. Only
        // status 1 shows the refuse and accept buttons, and only status 4 shows the evaluate
        // button. Every branch hides the sign button. A status outside 1 to 6 matches no branch,
        // so the badge and buttons keep what an earlier binding left.
        when(item.status){
            1->{ //1报名中
                helper?.setGone(R.id.boss_application_refuse_st,true)
                helper?.setGone(R.id.boss_application_apccet_st,true)
                helper?.setGone(R.id.boss_application_pj_st,false)
                helper?.setGone(R.id.boss_application_sign_st,false)
                helper?.setText(R.id.boss_application_work_status_st,"报名中")
                // The text colour and the ShapeTextView's solid background are set as a pair, so
                // each status gets a tinted badge: orange on pale orange here, green on pale green
                // for status 2, and black on light grey for statuses 3 to 6.
                helper?.setTextColor(R.id.boss_application_work_status_st, Color.parseColor("#FF8C1A")!!)
                helper?.getView<ShapeTextView>(R.id.boss_application_work_status_st)?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#FFF6EC"))?.intoBackground()

            }
            2->{ //2已通过
                helper?.setGone(R.id.boss_application_refuse_st,false)
                helper?.setGone(R.id.boss_application_apccet_st,false)
                helper?.setGone(R.id.boss_application_pj_st,false)
                helper?.setGone(R.id.boss_application_sign_st,false)
                helper?.setText(R.id.boss_application_work_status_st,"已通过")
                helper?.setTextColor(R.id.boss_application_work_status_st, Color.parseColor("#43CF7C")!!)
                helper?.getView<ShapeTextView>(R.id.boss_application_work_status_st)?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#EBFAF1"))?.intoBackground()
            }
            3->{ //3已驳回
                helper?.setGone(R.id.boss_application_refuse_st,false)
                helper?.setGone(R.id.boss_application_apccet_st,false)
                helper?.setGone(R.id.boss_application_pj_st,false)
                helper?.setGone(R.id.boss_application_sign_st,false)
                helper?.setText(R.id.boss_application_work_status_st,"已驳回")
                helper?.setTextColor(R.id.boss_application_work_status_st, Color.parseColor("#000000")!!)
                helper?.getView<ShapeTextView>(R.id.boss_application_work_status_st)?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#F6F6F6"))?.intoBackground()

            }
            4->{ //4已达成
                helper?.setGone(R.id.boss_application_refuse_st,false)
                helper?.setGone(R.id.boss_application_apccet_st,false)
                helper?.setGone(R.id.boss_application_pj_st,true)
                helper?.setGone(R.id.boss_application_sign_st,false)
                helper?.setText(R.id.boss_application_work_status_st,"已达成")
                helper?.setTextColor(R.id.boss_application_work_status_st, Color.parseColor("#000000")!!)
                helper?.getView<ShapeTextView>(R.id.boss_application_work_status_st)?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#F6F6F6"))?.intoBackground()

            }
            5->{ //5已过期
                helper?.setGone(R.id.boss_application_refuse_st,false)
                helper?.setGone(R.id.boss_application_apccet_st,false)
                helper?.setGone(R.id.boss_application_pj_st,false)
                helper?.setGone(R.id.boss_application_sign_st,false)
                helper?.setText(R.id.boss_application_work_status_st,"已过期")
                helper?.setTextColor(R.id.boss_application_work_status_st, Color.parseColor("#000000")!!)
                helper?.getView<ShapeTextView>(R.id.boss_application_work_status_st)?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#F6F6F6"))?.intoBackground()

            }
            6->{ //6已评价
                helper?.setGone(R.id.boss_application_refuse_st,false)
                helper?.setGone(R.id.boss_application_apccet_st,false)
                helper?.setGone(R.id.boss_application_pj_st,false)
                helper?.setGone(R.id.boss_application_sign_st,false)
                helper?.setText(R.id.boss_application_work_status_st,"已评价")
                helper?.setTextColor(R.id.boss_application_work_status_st, Color.parseColor("#000000")!!)
                helper?.getView<ShapeTextView>(R.id.boss_application_work_status_st)?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#F6F6F6"))?.intoBackground()

            }
        }

        // This runs after the status switch and overrides its sign-button setting. For example,
        // status 4 with signFlag 1 shows both the evaluate and sign buttons, and any signFlag
        // other than 1 hides the sign button.
        if (item.signFlag == 1){
            helper?.setGone(R.id.boss_application_sign_st,true)
        }else{
            helper?.setGone(R.id.boss_application_sign_st,false)
        }

        // Each setText returns the helper, so the chain fills the name, phone and time labels in
        // one expression. createTime passes through DateUtil.getLongTime before
        // DateUtil.getTimeAgo formats it.
        helper?.setText(R.id.boss_work_user_name_tv,item.workerCardBriefVo.workerName)
                ?.setText(R.id.boss_work_user_phone_tv,item.workerCardBriefVo.contactNumber)
                ?.setText(R.id.boss_application_work_time_tv, DateUtil.getTimeAgo(DateUtil.getLongTime(item.createTime)))

        // TextUtils.isEmpty treats both null and "" as empty, so a worker without an avatar gets
        // AppUserConfig.DEFAULT_USER_ICON instead, centre-cropped in the same way.
        if (!TextUtils.isEmpty(item.workerCardBriefVo.avatar)){
            Glide.with(mContext).load(item.workerCardBriefVo.avatar).centerCrop().into(helper!!.getView<ImageView>(R.id.boss_work_user_icon_si))
        }else{
            Glide.with(mContext).load(AppUserConfig.DEFAULT_USER_ICON).centerCrop().into(helper!!.getView<ImageView>(R.id.boss_work_user_icon_si))
        }


        // Child clicks are registered on every bind whether or not the button is visible, and they
        // reach the adapter's item-child click listener together with the row position.
        helper?.addOnClickListener(R.id.boss_application_refuse_st,R.id.boss_application_apccet_st,R.id.boss_application_call_st,R.id.boss_application_pj_st,R.id.boss_application_sign_st)
    }
}
