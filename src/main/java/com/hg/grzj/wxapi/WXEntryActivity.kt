/*
 * Receives the WeChat SDK callback after an auth or share request and turns a granted auth code
 * into an app login. initData and onNewIntent both hand the current intent to the IWXAPI, which
 * calls back onResp; an auth response with ERR_OK sends its code to thirdLogin. On success
 * thirdLogin stores the token and chains to getUserRole, which saves the user and routes by role.
 * Cancel, denial, other errors and share results finish the activity. An unbound-unionid failure
 * opens BindPhoneActivity with the same code instead.
 */
package com.hg.grzj.wxapi

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BossSelectLabelListApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.http.oldapi.ThirdLoginApi
import com.hg.grzj.other.AppConfig
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.BindPhoneActivity
import com.hg.grzj.ui.activity.BossWorkActivity
import com.hg.grzj.ui.activity.CharacterSelectActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : AppActivity(), IWXAPIEventHandler {
    /**
     * Created in initData; onNewIntent dereferences it with !!, so it relies on initData having
     * run first.
     */
    private var iwxapi: IWXAPI? = null
    /**
     * Holds the last auth response so the log line and the code read use the same cast object.
     */
    private var resp: SendAuth.Resp? = null

    override fun getLayoutId(): Int {
        return 0;
    }

    override fun initView() {
    }

    override fun initData() {
        iwxapi = WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId())
        // handleIntent parses WeChat's result out of the intent and calls onReq or onResp on this
        // handler.
        iwxapi!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the result the SDK is about to
        // handle.
        this.intent = intent
        iwxapi!!.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {
    }

    override fun onResp(baseResp: BaseResp?) {
        if (baseResp != null) {
            // Type 1 is an auth result and type 2 a share result; any other type is ignored and
            // leaves the activity open.
            when (baseResp.type) {
                1 -> {
                    // The cast assumes every type 1 response is a SendAuth.Resp.
                    resp = baseResp as SendAuth.Resp
                    Log.e("----------登陆回调的结果：", Gson().toJson(resp))
                    when (resp!!.errCode) {
                        BaseResp.ErrCode.ERR_OK -> {
                            //拿到了微信返回的code,交给服务端登录
                            val code = resp!!.code
                            Log.e("code", "onResp: $code")
                            // The activity stays open while the login requests run; their
                            // callbacks decide where to go and when to finish.
                            thirdLogin(code)
                        }

                        BaseResp.ErrCode.ERR_USER_CANCEL -> {
                            toast("用户取消登录")
                            finish()
                        }

                        BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                            toast("用户拒绝授权")
                            finish()
                        }

                        else -> finish()
                    }
                }

                2 ->                     //分享回调
                    finish()
            }
        }
    }

    private fun thirdLogin(code: String) {
        EasyHttp.post(this)
            .api(ThirdLoginApi().setCode(code))
            .request(object : OnHttpListener<HttpData<ThirdLoginApi.Bean>> {
                override fun onSucceed(result: HttpData<ThirdLoginApi.Bean>) {
                    if (result.data != null) {
                        // Adding the header to the global EasyConfig makes later EasyHttp calls,
                        // including getUserRole, send it, e.g. token abc becomes "Bearer abc". If
                        // data is null nothing happens and the activity is not finished.
                        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + result.data!!.token);
                        SpConfigUtil.setToken(result.data!!.token)
                        getUserRole()
                    }
                }

                override fun onFail(e: Exception) {
                    Log.e("微信登录", e.message.toString())
                    // Matched against the exact exception message; the code is forwarded so the
                    // bind screen can complete the login.
                    if (e.message == "unionid.is.not.bind") {
                        BindPhoneActivity.start(this@WXEntryActivity, code);
                        finish();
                    } else {
                        toast("登录失败")
                        finish()
                    }
                }

            })
    }

    private fun getUserRole() {
        EasyHttp.get(this)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<RoleInfoApi.Bean>) {
                    // A response without a user is treated the same as a failed request.
                    if (result.data == null || result.data!!.user == null) {
                        toast("登录失败")
                        finish()
                        return
                    }
                    SpConfigUtil.setUserId(result.data!!.user.userId)
                    SpConfigUtil.setUserIcon(result.data!!.user.avatar)
                    // A null or empty role goes to character selection; "worker" opens
                    // HomeActivity on its default page; any other role opens it on
                    // RecruitWorkersFragment. In the two HomeActivity cases this activity is not
                    // finished here.
                    if (TextUtils.isEmpty(result.data!!.user.appUserRole)) {
                        startActivity(CharacterSelectActivity::class.java)
                        finish()
                    } else {
                        if (result.data!!.user.appUserRole == "worker") {
                            HomeActivity.start(this@WXEntryActivity)
                        } else {
                            HomeActivity.start(
                                this@WXEntryActivity,
                                RecruitWorkersFragment::class.java
                            )
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    toast("登录失败")
                    finish()
                }
            })
    }

    private fun initTabData() {
        EasyHttp.get(this).api(BossSelectLabelListApi())
            .request(object : OnHttpListener<HttpData<ArrayList<BossSelectLabelListApi.Bean?>?>?> {
                override fun onSucceed(result: HttpData<ArrayList<BossSelectLabelListApi.Bean?>?>?) {
                    // Opens HomeActivity only when the label list request succeeded with data;
                    // otherwise opens BossWorkActivity, and a failed request does nothing.
                    if (result != null && result.isRequestSucceed && result.data != null) {
                        HomeActivity.start(this@WXEntryActivity)
                    } else startActivity(BossWorkActivity::class.java)
                }

                override fun onFail(e: Exception) {
                }
            })
    }
}
