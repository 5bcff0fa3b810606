/*
 * Centered consent dialog whose message contains two tappable titles, each opening BrowserActivity
 * on the URL AppConfig returns for its key. onCreate wires the yes/no buttons to the
 * LoginTipsListener. It then builds a SpannableStringBuilder from mStr, puts a click span and a
 * colored span over each title, and installs LinkMovementMethod so the spans receive taps. Back or
 * an outside touch closes the dialog without calling either callback.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.other.AppConfig
import com.hg.grzj.ui.activity.old.BrowserActivity
import com.hg.grzj.widget.NoLineClickableSpan

class LoginTipsDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private var mLoginTipsListener: LoginTipsListener? = null
    /**
     * Span ranges come from searching this text for the bracketed titles, so both must stay in it
     * word for word; each title is 6 characters including its brackets.
     */
    private val mStr = "为了更好的保护您的权利，同时遵守相关监管要求。如果点击同意并继续则代表您已阅读并同意《隐私政策》与《服务协议》"
    private var mContext: Context? = context
    private val mAgreeNoTv by lazy { findViewById<TextView>(R.id.agree_no_tv) }
    private val mAgreeYesTv by lazy { findViewById<TextView>(R.id.agree_yes_tv) }
    private val mLoginTipsTv by lazy { findViewById<TextView>(R.id.login_tips_tv) }


    fun setLoginTipsListener(mLoginTipsListener: LoginTipsListener) {
        this.mLoginTipsListener = mLoginTipsListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login_tips)

        // Both buttons call the listener before dismissing, and the listener must be set
        // beforehand because it is used with !!.
        mAgreeNoTv!!.setOnClickListener {
            mLoginTipsListener!!.refuse()
            dismiss()
        }
        mAgreeYesTv!!.setOnClickListener {
            mLoginTipsListener!!.agree()
            dismiss()
        }
        val sb = SpannableStringBuilder()
        sb.append(mStr)
        val clickableSpan: NoLineClickableSpan = object : NoLineClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(context, AppConfig.getAgreementUrl("userAgreement"))
            }
        }
        // If 《服务协议》 were absent, indexOf would return -1 and setSpan would reject the range -1 to
        // 5.
        val serviceStartIndex = mStr.indexOf("《服务协议》")
        sb.setSpan(clickableSpan, serviceStartIndex, serviceStartIndex + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.setSpan(ForegroundColorSpan(mContext!!.resources.getColor(R.color.color_3A71FF)), serviceStartIndex, serviceStartIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val yinSiClick: NoLineClickableSpan = object : NoLineClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(context, AppConfig.getAgreementUrl("privacyAgreement"))
            }
        }
        val yinSiIndex = mStr.indexOf("《隐私政策》")
        sb.setSpan(yinSiClick, yinSiIndex, yinSiIndex + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.setSpan(ForegroundColorSpan(mContext!!.resources.getColor(R.color.color_3A71FF)), yinSiIndex, yinSiIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        mLoginTipsTv!!.movementMethod = LinkMovementMethod.getInstance()
        // A highlight color of 0 is fully transparent, so a tapped title shows no selection
        // background.
        mLoginTipsTv!!.highlightColor = 0
        mLoginTipsTv!!.text = sb
        val win = window
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // window设置动画
        win!!.setWindowAnimations(R.style.DialogAnimations)
        val wlp = win.attributes // 获取界面布局属性
        wlp.gravity = Gravity.CENTER
        win.attributes = wlp
    }

    interface LoginTipsListener {
        fun refuse()
        fun agree()
    }

}
