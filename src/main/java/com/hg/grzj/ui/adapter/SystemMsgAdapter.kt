/*
 * Binds system messages. Title, content, category and time are always set. An action view is
 * labelled according to a businessName read from the message's extendData JSON. When extendData is
 * empty the action view is hidden. Otherwise it is shown and labelled, and its taps reach the
 * adapter's child-click listener.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.SystemListApi
import org.json.JSONObject

class SystemMsgAdapter(data: MutableList<SystemListApi.Record>?)
            : BaseQuickAdapter<SystemListApi.Record, BaseViewHolder>(R.layout.item_system_msg, data) {

    override fun convert(helper: BaseViewHolder?, item: SystemListApi.Record?) {
        if (item == null) return 

        // TextUtils.isEmpty treats null and "" alike, so either one hides the action view.
        if (TextUtils.isEmpty(item.extendData)) {
            helper!!.setGone(R.id.system_action_tv, false)
        } else {
            helper!!.setGone(R.id.system_action_tv, true)
            // The JSONObject constructor throws JSONException on text that is not a JSON object.
            // The indexed get throws when businessName is absent, so any non-empty extendData must
            // carry that key.
            val jsonObject = JSONObject(item.extendData!!)
            // Comparing the fetched value with a string uses equals, so only a string with exactly
            // that value matches. registrationApproved and generateSignatures get the same label.
            // A name matching no branch leaves the action text as it was.
            if (jsonObject["businessName"] == "laborMessageUnsuccessful") {
                helper.setText(R.id.system_action_tv, "\u91cd\u65b0\u53d1\u5e03")
            } else if (jsonObject["businessName"] == "laborMessagePass") {
                helper.setText(R.id.system_action_tv, "\u67e5\u770b\u62db\u5de5\u4fe1\u606f")
            } else if (jsonObject["businessName"] == "findOutTheResults") {
                helper.setText(R.id.system_action_tv, "\u524d\u5f80\u627e\u6d3b\u8bb0\u5f55\u67e5\u770b\u8be6\u60c5")
            } else if (jsonObject["businessName"] == "inviteAppraise") {
                helper.setText(R.id.system_action_tv, "\u524d\u5f80\u8bc4\u4ef7")
            } else if (jsonObject["businessName"] == "registrationApproved") {
                helper.setText(R.id.system_action_tv, "\u7b7e\u7f72\u5408\u540c")
            } else if (jsonObject["businessName"] == "generateSignatures") {
                helper.setText(R.id.system_action_tv, "\u7b7e\u7f72\u5408\u540c")
            }
        }

        helper.setText(R.id.system_msg_title_tv, item.title)
            .setText(R.id.system_msg_content_tv, item.content)
            .setText(R.id.system_msg_type_tv, item.category)
            .setText(R.id.system_msg_time_tv, item.timestamp)

        // Registered on every bind, including binds where the view is gone.
        helper.addOnClickListener(R.id.system_action_tv)
    }
}
