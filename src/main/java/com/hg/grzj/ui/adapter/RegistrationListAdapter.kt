/*
 * Binds registration records to rows showing title, wage, unit, a status label, an action button,
 * a call button and job-content tags. status selects the label, and whether registration_status_st
 * is shown and with what text. Codes outside 1–6 leave both status views as a recycled holder last
 * set them. jobContent is split on "、" into tags, which a WorkerTagsAdapter renders inside a
 * flexbox RecyclerView.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.AllRegistrationApi

class RegistrationListAdapter(data: MutableList<AllRegistrationApi.Record>?) :
    BaseQuickAdapter<AllRegistrationApi.Record, BaseViewHolder>(R.layout.item_all_registration, data) {
    /**
     * Both fields are reassigned on every bind, so they only ever hold the most recently bound
     * row's tags and adapter.
     */
    private var mTagsList: java.util.ArrayList<String>? = null
    private var mWorkTagsAdapter: WorkerTagsAdapter? = null

    override fun convert(helper: BaseViewHolder?, item: AllRegistrationApi.Record?) {
        if (item == null) return
        helper!!.setText(R.id.tv_name, item?.title).setText(R.id.tv_price, item?.wages).setText(R.id.tv_unit_name, item?.wagesUnit)
        // The call button is shown by default on each bind, so a holder recycled from a status-6
        // row gets it back.
        helper.setGone(R.id.registration_call_st, true)
        // The codes are 1 registering (button "cancel"), 2 passed, 3 rejected, 4 achieved (button
        // "evaluate"), 5 expired and 6 evaluated. Only 1, 2 and 4 show registration_status_st.
        if (item?.status == 1) {
            helper.setText(R.id.tv_status, "报名中")
            helper.setGone(R.id.registration_status_st, true)
            helper.setText(R.id.registration_status_st, "取消报名")
        } else if (item?.status == 2) {
            helper.setText(R.id.tv_status, "已通过")
            helper.setGone(R.id.registration_status_st, true)
            // signFlag 1 prompts signing the contract. A null or any other value shows the signed
            // text.
            if (null != item?.signFlag && item?.signFlag == 1) {
                helper.setText(R.id.registration_status_st, "去签署合同")
            } else {
                helper.setText(R.id.registration_status_st, "已签署合同")
            }
        } else if (item?.status == 3) {
            helper.setText(R.id.tv_status, "已驳回")
            helper.setGone(R.id.registration_status_st, false)
        } else if (item?.status == 4) {
            helper.setText(R.id.tv_status, "已达成")
            helper.setGone(R.id.registration_status_st, true)
            helper.setText(R.id.registration_status_st, "去评价")
        } else if (item?.status == 5) {
            helper.setText(R.id.tv_status, "已过期")
            helper.setGone(R.id.registration_status_st, false)
        } else if (item?.status == 6) {
            helper.setText(R.id.tv_status, "已评价")
            helper.setGone(R.id.registration_status_st, false)
            // Only status 6 hides the call button. The other statuses show registration_call_st.
            helper.setGone(R.id.registration_call_st, false)
        }

        mTagsList = java.util.ArrayList()
        if (!TextUtils.isEmpty(item?.jobContent)) {
            // Without "、" the whole string becomes one tag. Otherwise each piece becomes a tag;
            // for example, "A、B" gives ["A","B"], and "A、" keeps an empty trailing piece.
            if (!item?.jobContent!!.contains("、")) {

                mTagsList!!.add(item?.jobContent.toString())
            } else {
                val listCurrent = item?.jobContent?.split("、")
                for (i in listCurrent!!.indices) {
                    mTagsList!!.add(listCurrent[i])
                }
            }
        }
        // A new manager is created and set on every bind, even on recycled holders.
        var flexboxLayoutManager = FlexboxLayoutManager(mContext)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        helper.getView<RecyclerView>(R.id.rv_worker_tags).layoutManager = flexboxLayoutManager
        mWorkTagsAdapter = WorkerTagsAdapter(mTagsList)
        helper.getView<RecyclerView>(R.id.rv_worker_tags).adapter = mWorkTagsAdapter
        // Taps on these two buttons are delivered to the owning screen's child-click listener.
        helper.addOnClickListener(
            R.id.registration_status_st,
            R.id.registration_call_st
        )
    }
}
