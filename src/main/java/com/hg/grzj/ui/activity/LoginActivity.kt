/*
 * Signs a user in with a phone number and SMS code, or hands off to WeChat auth. The code button
 * validates the phone and calls GetCodeApi. The login button validates the phone, the code and the
 * agreement checkbox, then posts LoginApi. The returned token becomes a global EasyHttp header
 * before RoleInfoApi is called, and the role chooses the next screen: role selection, the worker
 * home after MyCardInfoApi answers, or the recruiter home. The WeChat path only sends the auth
 * request, and the checkbox gates both sign-in paths but not the code request.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.GetCodeApi
import com.hg.grzj.http.oldapi.LoginApi
import com.hg.grzj.http.oldapi.MyCardInfoApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.other.AppConfig
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.old.BrowserActivity
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import com.hg.grzj.widget.NoLineClickableSpan
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.ToastUtils
import com.hjq.widget.view.CountdownView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Sign-in with an SMS code (GetCodeApi, then LoginApi), or with WeChat, whose answer
 * WXEntryActivity handles. The fallback of every sign-in path.
 */
class LoginActivity : AppActivity() {

    companion object {
        private const val LOGIN_TYPE = "login_type"

        /** type: how the caller came here (2: switched from one-click sign-in to the SMS code). */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(LOGIN_TYPE, type)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val mLoginPhoneEt: EditText by lazy { findViewById(R.id.login_phone_et) }
    private val mLoginCodeEt: EditText by lazy { findViewById(R.id.login_code_et) }
    private val mLoginCodeCt: CountdownView by lazy { findViewById(R.id.login_code_ct) }
    private val mLoginSelectIv: ImageView by lazy { findViewById(R.id.login_select_iv) }
    private val mLoginXyTv: TextView by lazy { findViewById(R.id.login_xy_tv) }
    /**
     * Agreement checkbox state. It starts unchecked, is flipped by login_select_iv, and must be
     * true before login_tv or WeChat sign-in proceeds.
     */
    private var isSelect = false

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView() {
        setOnClickListener(R.id.login_code_ct, R.id.login_tv, R.id.login_select_iv, R.id.login_wx_tv)
        // Both agreement names must occur in str, because addAgreementSpan finds their offsets
        // with indexOf.
        val str = "我已阅读并同意《隐私政策》与《用户协议》"
        val span = SpannableStringBuilder(str)
        addAgreementSpan(span, str, "《用户协议》", AppConfig.getAgreementUrl("userAgreement"))
        addAgreementSpan(span, str, "《隐私政策》", AppConfig.getAgreementUrl("privacyAgreement"))
        // LinkMovementMethod is what delivers taps to the clickable spans; the transparent
        // highlight stops a tapped link from showing a coloured background.
        mLoginXyTv.movementMethod = LinkMovementMethod.getInstance()
        mLoginXyTv.highlightColor = Color.TRANSPARENT
        mLoginXyTv.text = span
    }

    private fun addAgreementSpan(span: SpannableStringBuilder, str: String, name: String, url: String) {
        // Span offsets include the brackets. In str, 《隐私政策》 spans 7 to 13 and 《用户协议》 spans 14 to
        // 20, which is the string's end.
        val start = str.indexOf(name)
        val end = start + name.length
        // Two spans cover the same range: this one opens BrowserActivity with the agreement URL,
        // and the next one colours the text.
        span.setSpan(object : NoLineClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(this@LoginActivity, url)
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_FF443D)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun initData() {}

    override fun onClick(view: View) {
        when (view.id) {
            R.id.login_code_ct -> {
                // Trimming keeps stray spaces from failing the 11-digit isMobile match.
                val phone = mLoginPhoneEt.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号")
                    return
                }
                if (!OtherUtil.isMobile(phone)) {
                    ToastUtils.show("请输入正确的手机号")
                    return
                }
                getVerificationCode(phone)
            }
            R.id.login_tv -> {
                val phone = mLoginPhoneEt.text.toString().trim()
                val code = mLoginCodeEt.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号")
                    return
                }
                if (!OtherUtil.isMobile(phone)) {
                    ToastUtils.show("请输入正确的手机号")
                    return
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码")
                    return
                }
                // Checked after all input checks, so a bad phone number or an empty code is
                // reported before the agreement prompt.
                if (!isSelect) {
                    ToastUtils.show("请先阅读并同意《隐私政策》与《用户协议》")
                    return
                }
                login(phone, code)
            }
            R.id.login_select_iv -> {
                isSelect = !isSelect
                mLoginSelectIv.setImageResource(if (isSelect) R.mipmap.select_yes else R.mipmap.select_no)
            }
            R.id.login_wx_tv -> {
                if (!isSelect) {
                    ToastUtils.show("请先阅读并同意《隐私政策》与《用户协议》")
                    return
                }
                wxLogin()
            }
        }
    }

    /** Asks WeChat for an auth code; WXEntryActivity receives it and goes on with BindPhoneActivity. */
    private fun wxLogin() {
        val api = WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId())
        // Without an installed WeChat client the request has nowhere to go, so the user is told
        // instead.
        if (!api.isWXAppInstalled) {
            ToastUtils.show("您还未安装微信客户端")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // WeChat returns state unchanged in its auth response, so the receiver can recognise this
        // request.
        req.state = "grzj_login"
        api.sendReq(req)
    }

    private fun getVerificationCode(phone: String) {
        EasyHttp.get(this).api(GetCodeApi().setPhone(phone)).request(object : OnHttpListener<HttpData<Any?>> {
            override fun onSucceed(result: HttpData<Any?>) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                mLoginCodeCt.start()
            }

            override fun onFail(e: Exception) {
                ToastUtils.show(e.message)
            }
        })
    }

    private fun login(phone: String, code: String) {
        EasyHttp.post(this)
            .api(LoginApi().setPhoneNumber(phone).setSmsCode(code).setUserType())
            .request(object : OnHttpListener<HttpData<LoginApi.Bean>> {
                override fun onSucceed(result: HttpData<LoginApi.Bean>) {
                    if (result.data != null) {
                        // The header must be set before getUserRole, because RoleInfoApi and later
                        // requests rely on the global config to carry the token; SpConfigUtil
                        // keeps it across launches.
                        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + result.data!!.token)
                        SpConfigUtil.setToken(result.data!!.token)
                        getUserRole()
                    } else {
                        // When no data comes back, the server's message is shown and the user
                        // stays on this screen.
                        ToastUtils.show(result.message)
                    }
                }

                override fun onFail(e: Exception) {
                    ToastUtils.show(e.message)
                }
            })
    }

    /** Routes by role as SplashActivity does. */
    private fun getUserRole() {
        EasyHttp.get(this)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<RoleInfoApi.Bean>) {
                    // Without a user object there is no role to route on, so the message is shown
                    // and nothing else happens.
                    if (result.data == null || result.data!!.user == null) {
                        ToastUtils.show(result.message)
                        return
                    }
                    SpConfigUtil.setUserId(result.data!!.user.userId)
                    // An empty role goes to role selection, "worker" waits for the card in
                    // loadCard, and any other non-empty role opens HomeActivity on
                    // RecruitWorkersFragment.
                    if (TextUtils.isEmpty(result.data!!.user.appUserRole)) {
                        startActivity(CharacterSelectActivity::class.java)
                        // Finishing removes the login screen from the back stack after each route
                        // away.
                        finish()
                    } else if (result.data!!.user.appUserRole == "worker") {
                        loadCard()
                    } else {
                        HomeActivity.start(this@LoginActivity, RecruitWorkersFragment::class.java)
                        finish()
                    }
                }

                override fun onFail(e: Exception) {
                    ToastUtils.show(e.message)
                }
            })
    }

    private fun loadCard() {
        EasyHttp.get(this)
            .api(MyCardInfoApi())
            .request(object : OnHttpListener<HttpData<MyCardInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<MyCardInfoApi.Bean>?) {
                    // Any non-null answer opens HomeActivity, whatever the answer contains.
                    if (result != null) {
                        HomeActivity.start(this@LoginActivity)
                        finish()
                    }
                }

                override fun onFail(e: Exception) {
                    ToastUtils.show(e.message)
                }
            })
    }
}
