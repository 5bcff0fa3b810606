/*
 * Collects an SMS verification code and uses it to sign an electronic contract. initData reads the
 * contract id and role type from the launch intent. It then starts a chain of requests: the
 * current user, then that user's phone number, then a code sent to that phone. The role type picks
 * boss or worker endpoints both when looking up the phone and when submitting the signature, so
 * the code goes to the same role's phone that signs. Failures along the code chain are silently
 * dropped. A signing failure shows a retry toast, and a success posts two bus notices and opens
 * the success screen.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BossSignApi
import com.hg.grzj.http.oldapi.GetBossPhoneApi
import com.hg.grzj.http.oldapi.GetCodeApi
import com.hg.grzj.http.oldapi.GetPhoneApi
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.http.oldapi.WorkerSignApi
import com.hg.grzj.other.getTextString
import com.hg.grzj.other.showShortToast
import com.hg.grzj.widget.ElectronicSignatureStatusView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.king.view.splitedittext.SplitEditText

class ElectronicSignSmsActivity : AppActivity() {

    /**
     * The status view is set to 2 on this screen and to 3 on the success screen.
     */
    private val esvStatus by lazy { findViewById<ElectronicSignatureStatusView?>(R.id.esv_status) }
    private val setSms by lazy { findViewById<SplitEditText?>(R.id.set_sms) }
    private val tvSmsphone by lazy { findViewById<TextView?>(R.id.tv_smsphone) }

    companion object {
        /**
         * These keys are read back in initData; a role type of "1" selects the boss endpoints, and
         * any other value, null included, selects the worker ones.
         */
        const val CONTRACTID = "ContractId"
        const val ROLETYPE = "roleType"
        fun start(context: Context, contractId: String?, roleType: String?) {
            val intent = Intent(context, ElectronicSignSmsActivity::class.java)
            intent.putExtra(CONTRACTID, contractId)
            intent.putExtra(ROLETYPE, roleType)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Holds the launch extra; submit converts it with toLong, so a null or non-numeric id throws
     * there.
     */
    private var mContractId: String? = ""
    private var mRoleType: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_electronsignsms
    }

    override fun initView() {
        // Both buttons are handled in onClick.
        setOnClickListener(R.id.sbt_save, R.id.sbt_cancel)
        // 输入框完成监听
        setSms?.setOnTextInputListener(object : SplitEditText.OnTextInputListener {
            override fun onTextInputCompleted(text: String) {
                // Hides the keyboard once every cell is filled; the change callback below does
                // nothing.
                KeyboardUtils.hideSoftInput(this@ElectronicSignSmsActivity)
            }

            override fun onTextInputChanged(text: String, inputCount: Int) {
            }
        })
    }

    override fun initData() {
        esvStatus?.setStatus(2)
        mContractId = intent.getStringExtra(CONTRACTID)
        mRoleType = intent.getStringExtra(ROLETYPE)
        // This must run after the extras are read, because queryPhoneByUserId branches on
        // mRoleType.
        getSmsCode()
    }

    private fun getSmsCode() {
        EasyHttp.get(this)
            .api(UserInfoApi())
            .request(object : OnHttpListener<HttpData<UserInfoApi.Bean?>> {
                override fun onSucceed(result: HttpData<UserInfoApi.Bean?>?) {
                    // The phone lookup only starts when a user id comes back; on failure nothing
                    // is shown and no code is sent.
                    if (result?.data != null && result?.data?.userId != null) {
                        queryPhoneByUserId(result?.data?.userId)
                    }
                }

                override fun onFail(e: Exception?) {

                }
            })
    }

    fun queryPhoneByUserId(userId: String?) {
        // Role "1" looks up the boss phone; anything else looks up the worker phone.
        val api: IRequestApi = if (mRoleType == "1") {
            GetBossPhoneApi()
                .setUserId(userId)
        } else {
            GetPhoneApi()
                .setUserId(userId)
        }
        EasyHttp.get(this)
            .api(api)
            .request(object : OnHttpListener<HttpData<String?>?> {
                override fun onSucceed(result: HttpData<String?>?) {
                    // Shows the last four characters, so "13800001234" gives "1234". A value
                    // shorter than four characters or a null value throws here, and it is
                    // swallowed; the code request below still runs unless the value is null.
                    try {
                        tvSmsphone?.let {
                            it.text = "验证码已发送至您的手机尾号为${
                                result?.data!!.substring(
                                    result?.data!!.length - 4
                                )
                            }"
                        }
                    }catch (e:Exception){

                    }

                    // A null phone ends the chain; the code request's result and failure are both
                    // ignored.
                    val phone = result?.data ?: return
                    EasyHttp.get(this@ElectronicSignSmsActivity)
                        .api(GetCodeApi().setPhone(phone))
                        .request(object : OnHttpListener<HttpData<String?>?> {
                            override fun onSucceed(result: HttpData<String?>?) {

                            }

                            override fun onFail(e: Exception?) {

                            }
                        })
                }

                override fun onFail(e: Exception?) {

                }
            })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sbt_save -> {
                submit()
            }
            R.id.sbt_cancel -> {
                onBackPressed()
            }
            else -> {}
        }
    }

    /**
     * sbt_save
     */
    private fun submit() {
        val sms = setSms?.getTextString()
        // Only emptiness is checked, so a partly filled code is still submitted.
        if (TextUtils.isEmpty(sms)) {
            ToastUtils.showShort("请输入短信验证码")
            return
        }
        // The conversion happens before showDialog, so a throw here leaves no loading dialog open.
        val contractId = mContractId!!.toLong()
        showDialog()
        // This uses the same role split as queryPhoneByUserId, so the code is checked against the
        // phone it was sent to.
        if (mRoleType == "1") {
            EasyHttp.post(this)
                .api(
                    BossSignApi()
                        .setSmsCode(sms)
                        .setContractId(contractId)
                )
                .request(object : OnHttpListener<HttpData<String?>?> {
                    override fun onSucceed(result: HttpData<String?>?) {
                        hideDialog()
                        // Both channels get an empty payload whichever role signed.
                        LiveEventBus.get<Any>("application_notice").post("")
                        LiveEventBus.get<Any>("boss_application_notice").post("")
                        // This activity is not finished here; the success screen finishes it in
                        // its own initData.
                        ElectronicSignSuccessActivity.start(this@ElectronicSignSmsActivity)
                    }

                    override fun onFail(e: Exception?) {
                        hideDialog()
                        // The dialog is hidden first, and the user stays on this screen to retry
                        // with the entered code.
                        showShortToast("签署失败请重试")
                    }
                })
        } else {
            EasyHttp.post(this)
                .api(
                    WorkerSignApi()
                        .setSmsCode(sms)
                        .setContractId(contractId)
                )
                .request(object : OnHttpListener<HttpData<String?>?> {
                    override fun onSucceed(result: HttpData<String?>?) {
                        hideDialog()
                        LiveEventBus.get<Any>("application_notice").post("")
                        LiveEventBus.get<Any>("boss_application_notice").post("")
                        ElectronicSignSuccessActivity.start(this@ElectronicSignSmsActivity)
                    }

                    override fun onFail(e: Exception?) {
                        hideDialog()
                        showShortToast("签署失败请重试")
                    }
                })
        }
    }

}
