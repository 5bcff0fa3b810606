/*
 * Binds a phone number to a WeChat sign-in and then routes the user by role. initView wires two
 * text watchers that restyle the login button, and builds the agreement text with two tappable
 * links. A tap on the code view requests an SMS code and starts the countdown only once that
 * request succeeds. A login tap with the agreement box checked posts the phone, SMS code and
 * WeChat code. The token that comes back is saved before the role request that decides the next
 * screen.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.other.AppConfig
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BindPhoneApi
import com.hg.grzj.http.oldapi.BossSelectLabelListApi
import com.hg.grzj.http.oldapi.GetCodeApi
import com.hg.grzj.http.oldapi.LoginApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.manager.ActivityManager
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.old.BrowserActivity
import com.hg.grzj.ui.dialog.LoginTipsDialog
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import com.hg.grzj.widget.NoLineClickableSpan
import com.hg.grzj.widget.PhoneView
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.ToastUtils
import com.hjq.widget.view.CountdownView

/**
 *    desc   : 绑定手机号
 */
class BindPhoneActivity : AppActivity() {

    companion object {
        // intent code
        var WX_CODE = "wx_code"

        fun start(context: Context, code: String) {
            val intent = Intent(context, BindPhoneActivity::class.java)
            intent.putExtra(WX_CODE, code)
            // Starting an activity from a non-Activity context, such as an application context,
            // needs FLAG_ACTIVITY_NEW_TASK; an Activity caller keeps the current task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
    //手机
    private val mBindPhoneEt: PhoneView by lazy { findViewById(R.id.bind_phone_et) }
    //验证码
    private val mBIndPhoneVerificationEt: EditText by lazy { findViewById(R.id.bind_phone_verification_et) }
    //登录
    private val mBindPhoneTv: TextView by lazy { findViewById(R.id.bind_phone_tv) }
    //协议
    private val mBindPhoneXyTv: TextView by lazy { findViewById(R.id.bind_phone_xy_tv) }
    //协议选择
    private val mBindPhoneSelectIv: ImageView by lazy { findViewById(R.id.bind_phone_select_iv) }
    //验证码获取
    private val mBindPhoneCodeCt: CountdownView by lazy { findViewById(R.id.bind_phone_ct) }
    /**
     * Agreement checkbox state. It starts false, so the first login tap opens the tips dialog
     * instead of sending the request. Both the checkbox icon and the dialog's agree() set it.
     */
    private var isSelect = false
    /**
     * A new dialog is built on every login tap made while isSelect is false.
     */
    private var mLoginTipsDialog: LoginTipsDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.bind_phone_activity
    }

    override fun initView() {
        mBindPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入状况：", s.toString())

                // Each watcher fires only for its own field, so both watchers test both fields.
                // The button looks enabled only when isMobile accepts the phone and the code is
                // exactly 4 characters; for example, a valid phone with "123" still gets
                // btn_clickable_no. Only the background changes; onClick checks isSelect alone.
                if (OtherUtil.isMobile(mBindPhoneEt.phone)) {
                    if (TextUtils.isEmpty(mBIndPhoneVerificationEt.text.toString()) || mBIndPhoneVerificationEt.text.toString().length != 4) {
                        mBindPhoneTv.background = resources.getDrawable(R.drawable.btn_clickable_no)
                    } else {
                        mBindPhoneTv.background = resources.getDrawable(R.drawable.btn_clickable_yes)
                    }
                }else{
                    mBindPhoneTv.background = resources.getDrawable(R.drawable.btn_clickable_no)
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        mBIndPhoneVerificationEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (OtherUtil.isMobile(mBindPhoneEt.phone)) {
                    // s is the verification field's own text, so it is read directly here instead
                    // of through mBIndPhoneVerificationEt.
                    if (TextUtils.isEmpty(s!!.toString()) || s.toString().length != 4) {
                        mBindPhoneTv.background = resources.getDrawable(R.drawable.btn_clickable_no)
                    } else {
                        mBindPhoneTv.background = resources.getDrawable(R.drawable.btn_clickable_yes)
                    }
                }else{
                    mBindPhoneTv.background = resources.getDrawable(R.drawable.btn_clickable_no)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        setOnClickListener(R.id.bind_phone_tv, R.id.bind_phone_select_iv, R.id.bind_phone_ct)
        // In str, 《隐私政策》 starts at index 7 and 《用户协议》 at index 14. Each title with its brackets is
        // 6 characters, so the spans cover [7,13) and [14,20); the second ends at str's length of
        // 20.
        val mCCommunicationWorkingSpan = SpannableStringBuilder()
        val str = "我已阅读并同意《隐私政策》与《用户协议》"
        mCCommunicationWorkingSpan.append(str)
        val clickableSpan4 = object : NoLineClickableSpan() {
            override fun onClick(p0: View) {
                BrowserActivity.start(
                    context,
                    AppConfig.getAgreementUrl("userAgreement")
                )
            }
        }
        val indexTwo = str.indexOf("《用户协议》")
        val endTwo = indexTwo + 6
        mCCommunicationWorkingSpan.setSpan(
            clickableSpan4,
            indexTwo,
            endTwo,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mCCommunicationWorkingSpan.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_FF443D)),
            indexTwo,
            endTwo,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val clickableSpan5 = object : NoLineClickableSpan() {
            override fun onClick(p0: View) {
                BrowserActivity.start(
                    context,
                    AppConfig.getAgreementUrl("privacyAgreement")
                )
            }
        }
        val indexh = str.indexOf("《隐私政策》")
        val endh = indexh + 6
        mCCommunicationWorkingSpan.setSpan(
            clickableSpan5, indexh, endh,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mCCommunicationWorkingSpan.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_FF443D)),
            indexh,
            endh,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod the clickable spans get no taps. The transparent highlight
        // hides the tap background on the link.
        mBindPhoneXyTv.setMovementMethod(LinkMovementMethod.getInstance())
        mBindPhoneXyTv.setHighlightColor(Color.TRANSPARENT);
        mBindPhoneXyTv.setText(mCCommunicationWorkingSpan)
    }

    override fun initData() {}
    override fun onClick(view: View) {
        when (view.id) {
            R.id.bind_phone_tv -> {
                // When the agreement is unchecked, agree() only ticks the box and does not call
                // bindPhone, so the user must tap login again. refuse() closes every activity
                // tracked by ActivityManager.
                if (!isSelect) {
                    mLoginTipsDialog = LoginTipsDialog(this, R.style.home_vip_dialog)
                    mLoginTipsDialog!!.show()
                    //不选择隐私的话的选项
                    mLoginTipsDialog!!.setLoginTipsListener(object : LoginTipsDialog.LoginTipsListener {
                        override fun refuse() {
                            ActivityManager.getInstance().finishAllActivities()
                        }

                        override fun agree() {
                            isSelect = true
                            mBindPhoneSelectIv.setImageResource(R.mipmap.select_yes)
                        }
                    })
                    return
                }
                //登录
                bindPhone()
            }
            R.id.bind_phone_select_iv -> {
                // Toggles the flag and its icon together, so the icon always shows the current
                // isSelect value.
                isSelect = if (isSelect) {
                    mBindPhoneSelectIv.setImageResource(R.mipmap.select_no)
                    false
                } else {
                    mBindPhoneSelectIv.setImageResource(R.mipmap.select_yes)
                    true
                }
            }
            R.id.bind_phone_ct -> {
                // Only emptiness is checked here, not isMobile, so a malformed number is still
                // sent to GetCodeApi.
                if (TextUtils.isEmpty(mBindPhoneEt.phone)) {
                    ToastUtils.show("请输入手机号")
                    return
                }
                getVerfictionCode(mBindPhoneEt.phone)
            }
        }


    }

    private fun bindPhone() {
        // The phone, the typed SMS code and the WeChat code from the launching intent go in one
        // POST. The server's reply uses the same LoginApi.Bean shape as a normal login.
        EasyHttp.post(this)
            .api(BindPhoneApi().setPhoneNumber(mBindPhoneEt.phone).setSmsCode(mBIndPhoneVerificationEt.text.toString()).setCode(getString(WX_CODE)))
            .request(object : OnHttpListener<HttpData<LoginApi.Bean>> {
                override fun onSucceed(result: HttpData<LoginApi.Bean>) {
                    // A success with null data does nothing: no toast, no navigation.
                    if (result.data != null) {
                        // The Authorization header is added to the global EasyHttp config before
                        // getUserRole runs, so the role request and every later request carry the
                        // new token. SpConfigUtil keeps the token for later launches.
                        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + result.data!!.token)
                        SpConfigUtil.setToken(result.data!!.token)
                        getUserRole()
                    }
                }

                override fun onFail(e: Exception) {
                    ToastUtils.show(e.message)
                }

            })
    }

    /**
     * 获取用户角色,需要跳转到角色选择界面工
     */
    private fun getUserRole() {
        EasyHttp.get(this).api(RoleInfoApi()).request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
            override fun onSucceed(result: HttpData<RoleInfoApi.Bean>) {
                // A success with no data or no user shows the message, as a failure does.
                if (result.data == null || result.data!!.user == null) {
                    ToastUtils.show(result.message)
                    return
                }
                SpConfigUtil.setUserId(result.data!!.user.userId)
                SpConfigUtil.setUserIcon(result.data!!.user.avatar)
                // An empty role sends the user to role selection and closes this screen. "worker"
                // opens HomeActivity with its default page, and any other non-empty role opens it
                // on RecruitWorkersFragment; this screen is not finished in those two branches.
                if (TextUtils.isEmpty(result.data!!.user.appUserRole)) {
                    startActivity(CharacterSelectActivity::class.java)
                    finish()
                } else if(result.data!!.user.appUserRole == "worker"){
                    HomeActivity.start(this@BindPhoneActivity)
                } else {
                    HomeActivity.start(this@BindPhoneActivity,RecruitWorkersFragment::class.java)
                }
            }

            // Failure shows the error message: the token is already saved, and the user stays on this screen.
            override fun onFail(e: Exception?) {
                ToastUtils.show(e?.message)
            }
        })
    }

    /**
     * Opens HomeActivity only when the label list request reports success with non-null data. Any
     * other successful reply opens BossWorkActivity, and a failure leaves the screen as it is.
     */
    private fun initTabData() {
        EasyHttp.get(this).api(BossSelectLabelListApi()).request(object : OnHttpListener<HttpData<ArrayList<BossSelectLabelListApi.Bean>>> {


            override fun onSucceed(result: HttpData<ArrayList<BossSelectLabelListApi.Bean>>?) {
                if (result != null && result.isRequestSucceed && result.data != null) {
                    HomeActivity.start(this@BindPhoneActivity)
                } else {
                    startActivity(BossWorkActivity::class.java)

                }
            }
            override fun onFail(e: Exception?) {
            }
        })

    }

    /**
     * 获取验证码
     */
    private fun getVerfictionCode(s: String) {
        EasyHttp.get(this).api(GetCodeApi().setPhone(s)).request(object : OnHttpListener<HttpData<Any?>> {


            override fun onSucceed(result: HttpData<Any?>) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the code view tappable again right away.
                mBindPhoneCodeCt.start();
            }

            override fun onFail(e: Exception) {
                ToastUtils.show(e.message)
            }
        })
    }
}
