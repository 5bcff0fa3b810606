/*
 * Shows a first-run consent dialog whose body text contains two tappable ranges, each opening a
 * web page in BrowserActivity. The builder's constructor builds the whole view, including the
 * styled text, before any click can happen. Agreeing stores the first-launch flag, tells the
 * registered OnListener and closes the dialog. Declining closes the dialog and finishes every
 * activity held by ActivityManager.
 */
package com.hg.grzj.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.hg.grzj.R
import com.hg.grzj.other.AppConfig
import com.hg.grzj.aop.SingleClick
import com.hg.grzj.manager.ActivityManager
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.old.BrowserActivity
import com.hg.grzj.widget.NoLineClickableSpan
import com.hjq.base.BaseDialog

class WelcomeDialog {
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        private val mContent: TextView
        private val mAgree: TextView
        private val mDisAgree: TextView
        private var mListener: OnListener? = null

        init {
            setContentView(R.layout.dialog_welcom)
            mContent = findViewById(R.id.tv_welcome_content)
            mAgree = findViewById(R.id.btn_welcome_agree)
            mDisAgree = findViewById(R.id.tv_welcome_disagree)

            // Routes taps on both buttons to this builder's onClick below.
            setOnClickListener(*intArrayOf(R.id.btn_welcome_agree, R.id.tv_welcome_disagree))

            val ssb = SpannableStringBuilder()
            ssb.append("亲爱的用户您好，您将要开始使用的数智工福应用是由示例软件公司开发、拥有、运营的建筑工人服务平台，我们承诺会采用先进的安全措施保护您的信息安全。 " +
                    "点击\"同意并继续\"，视为您已认真阅读并同意数智工福《服务协议》、《隐私政策》及上述内容")
            // The span offsets here and below are fixed character indices into the text appended
            // above, so any edit to that text must recompute all four ranges.
            ssb.setSpan(object : NoLineClickableSpan() {
                override fun onClick(view: View) {
                    BrowserActivity.start(getContext(), AppConfig.getAgreementUrl("userAgreement"))
                }
            }, 97, 103, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Colouring is a separate span over the same range as the click span above.
            ssb.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_3A71FF)), 97, 103, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            /**
             * 隐私政策
             */
            ssb.setSpan(object : NoLineClickableSpan() {
                override fun onClick(view: View) {
                    BrowserActivity.start(getContext(), AppConfig.getAgreementUrl("privacyAgreement"))
                }
            }, 104, 110, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_3A71FF)), 104, 110, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod the TextView does not pass touches to the clickable
            // spans; the transparent highlight removes the press background.
            mContent.setMovementMethod(LinkMovementMethod.getInstance())
            mContent.setHighlightColor(Color.TRANSPARENT)
            mContent.setText(ssb)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.btn_welcome_agree -> {
                    // Agreeing requires setListener to have been called with a non-null listener
                    // first, otherwise the forced unwrap below throws.
                    SpConfigUtil.setIsFirst("YES")
                    mListener!!.onConfirm()
                    dismiss()
                }
                R.id.tv_welcome_disagree -> {
                    // Declining dismisses before closing every tracked activity, so the app has no
                    // screen left.
                    dismiss()
                    ActivityManager.getInstance()!!.finishAllActivities()
                }
            }
        }

        fun setListener(listener: OnListener?): Builder {
            mListener = listener
            return this
        }
    }

    /**
     * Single callback fired only when the user agrees, after the flag is stored and before
     * dismissal.
     */
    fun interface OnListener {
        fun onConfirm()
    }

}
