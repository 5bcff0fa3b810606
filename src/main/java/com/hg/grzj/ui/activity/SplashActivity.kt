/*
 * Decides at start-up how the user signs in and which screen comes next. initData takes one of
 * three paths from saved preferences. A getIsFirst value of "YES" waits 3000 ms, then either
 * resumes a saved token or starts one-tap phone login. A saved token goes straight to intoHome.
 * Otherwise a WelcomeDialog must be accepted before one-tap login starts. One-tap login runs
 * sdkInit, BaseUIConfig.init, a READ_PHONE_STATE check and oneKeyLogin, and its token flows
 * through oneLogin into getUserRole. Role lookups then open CharacterSelectActivity, HomeActivity
 * or BossWorkActivity, and failed requests end at LoginActivity.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.config.BaseUIConfig
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BossSelectLabelListApi
import com.hg.grzj.http.oldapi.LoginApi
import com.hg.grzj.http.oldapi.MyCardInfoApi
import com.hg.grzj.http.oldapi.OneLoginApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.manager.ActivityManager
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.dialog.WelcomeDialog
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.ToastUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

class SplashActivity : AppActivity() {
    private val TAG = SplashActivity::class.java.simpleName
    /**
     * Created in sdkInit and replaced in oneKeyLogin; every `!!` use below assumes sdkInit has
     * already run, or it throws NullPointerException.
     */
    private var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    /**
     * Built once in sdkInit and passed again when oneKeyLogin fetches the helper, so both helper
     * instances report to these same callbacks.
     */
    private var mTokenResultListener: TokenResultListener? = null
    private val mLoginType = 0
    //业务申明的多配置项的UI配置管理类
    private var mUIConfig: BaseUIConfig? = null

    /**
     * Must run before BaseUIConfig.init and oneKeyLogin, because both read mPhoneNumberAuthHelper.
     * It builds the listener first, then gets the helper with the activity as context, enables SDK
     * logging and sets the secret.
     */
    private fun sdkInit(secretInfo: String) {
        mTokenResultListener = object : TokenResultListener {
            // Hides the progress dialog shown by oneKeyLogin on every result; codes other than the
            // two checked are ignored, and a parse error is only printed.
            override fun onTokenSuccess(s: String) {
                Log.e(TAG, "获取token成功")
                hideDialog()
                try {
                    val ret = TokenRet.fromJson(s)
                    //受理成功后会返回600001，此时不需要注销页面
                    if ("600001" == ret.code) {
                        //唤起授权页成功。
                        Log.e(TAG, "唤起授权页成功：$s")
                    }
                    if ("600000" == ret.code) {
                        Log.e(TAG, "获取token成功")
                        //下一步验证token
                        getResultWithToken(ret.token)
                        //获取token成功，注销页面
                        mPhoneNumberAuthHelper!!.hideLoginLoading()
                        mPhoneNumberAuthHelper!!.quitLoginPage()
                        mPhoneNumberAuthHelper!!.setAuthListener(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The loading indicator is hidden before parsing. Code "700000" only finishes the
            // splash; any other code opens LoginActivity with request code 1002. If parsing
            // throws, neither happens, but the page is still quit and the listener detached.
            override fun onTokenFailed(s: String) {
                Log.e(TAG, "获取token失败：$s")
                hideDialog()
                mPhoneNumberAuthHelper!!.hideLoginLoading()
                try {
                    val ret = TokenRet.fromJson(s)
                    if ("700000" == ret.code) {
                        finish()
                    } else {
                        Toast.makeText(applicationContext, "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show()
                        val mainIntent = Intent(this@SplashActivity, LoginActivity::class.java)
                        startActivityForResult(mainIntent, 1002)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //失败，注销页面
                mPhoneNumberAuthHelper!!.quitLoginPage()
                mPhoneNumberAuthHelper!!.setAuthListener(null)
            }
        }
        //获取一键登录实例
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener)
        //打开调试开关
        mPhoneNumberAuthHelper!!.reporter.setLoggerEnable(true)
        //设置SDK秘钥
        mPhoneNumberAuthHelper!!.setAuthSDKInfo(secretInfo)
    }

    /**
     * Handles only request code 400, sent from initData, and reads only the first grant result, so
     * an empty result array counts as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 400) {
            //用户点击允许权限
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //使用一键登录
                oneKeyLogin()
            } else {
                ToastUtils.show("权限被拒绝")
                startActivity(LoginActivity::class.java)
                finish()
            }
        }
    }

    private fun getLoginToken(timeOut: Int) {
        mPhoneNumberAuthHelper!!.getLoginToken(this, timeOut)
    }

    /**
     * The dialog shown here is hidden by the token callbacks. The helper is fetched again with the
     * application context and the same listener. The result of checkEnvAvailable is ignored
     * because initData has already checked it. The UI config is applied before the token request
     * starts.
     */
    private fun oneKeyLogin() {
        showDialog()
        mPhoneNumberAuthHelper =
            PhoneNumberAuthHelper.getInstance(applicationContext, mTokenResultListener)
        //检查当前环境是否支持认证。
        mPhoneNumberAuthHelper!!.checkEnvAvailable()
        //业务申明的多配置项的UI配置管理类
        mUIConfig!!.configAuthPage()
        mPhoneNumberAuthHelper!!.userControlAuthPageCancel()
        mPhoneNumberAuthHelper!!.setAuthPageUseDayLight(true)
        mPhoneNumberAuthHelper!!.keepAuthPageLandscapeFullSreen(true)
        mPhoneNumberAuthHelper!!.expandAuthPageCheckedScope(true)
        // Passes 5000 as the timeout for the token request; the outcome arrives in
        // mTokenResultListener.
        getLoginToken(5000)
    }

    /**
     * Logs the phone number that OtherUtil reads from the token, then sends the same token to the
     * server.
     */
    private fun getResultWithToken(str: String) {
        Log.e("手机号", OtherUtil.getPhoneNumber(str))
        oneLogin(str)
    }

    private fun oneLogin(str: String) {
        EasyHttp.post(this)
            .api(
                OneLoginApi()
                    .setAccessToken(str)
            )
            .request(object : OnHttpListener<HttpData<LoginApi.Bean>> {
                override fun onSucceed(result: HttpData<LoginApi.Bean>) {
                    if (result.data != null) {
                        // The bearer header is added to the global EasyHttp config before
                        // getUserRole, so the role request and later requests carry it; the token
                        // is also persisted for the next launch.
                        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + result.data!!.token)
                        SpConfigUtil.setToken(result.data!!.token)
                        getUserRole()
                    }

                }

                override fun onFail(e: Exception) {
                    backToLogin(e)
                }
            })
    }

    //获取用户角色
    private fun getUserRole() {
        EasyHttp.get(this)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<RoleInfoApi.Bean>) {
                    // A response with no data or no user is treated as an invalid session: saved
                    // sign-in is cleared and LoginActivity is shown.
                    if (result.data == null || result.data!!.user == null) {
                        signInAgain()
                        return
                    }
                    SpConfigUtil.setUserId(result.data!!.user.userId)

                    //判断角色进入不同主页
                    if (TextUtils.isEmpty(result.data!!.user.appUserRole)) {
                        startActivity(CharacterSelectActivity::class.java)
                        finish()
                    } else {
                        if (result.data!!.user.appUserRole == "worker") {
                            loadData()
                        } else {
                            HomeActivity.start(this@SplashActivity, RecruitWorkersFragment::class.java)
                        }
                    }
                }

                // Request failures here and in the other callbacks fall back to LoginActivity, as
                // back is ignored on the splash screen.
                override fun onFail(e: Exception) {
                    backToLogin(e)
                }
            })
    }

    //获取我的卡片
    private fun loadData() {
        EasyHttp.get(this)
            .api(MyCardInfoApi())
            .request(object : OnHttpListener<HttpData<MyCardInfoApi.Bean>> {
                // Any non-null response opens HomeActivity on its default page; the card data and
                // its success flag are not read.
                override fun onSucceed(result: HttpData<MyCardInfoApi.Bean>?) {
                    if (result != null) {
                        HomeActivity.start(this@SplashActivity)
                    }
                }

                override fun onFail(e: Exception) {
                    backToLogin(e)
                }
            })
    }

    /**
     * Runs only for non-worker roles reached from intoHome.
     */
    private fun initTabData() {
        EasyHttp.get(this)
            .api(BossSelectLabelListApi())
            .request(object : OnHttpListener<HttpData<ArrayList<BossSelectLabelListApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<BossSelectLabelListApi.Bean>>?) {
                    // Example: a response flagged successful with an empty list still opens
                    // HomeActivity, while a failed flag or null data opens BossWorkActivity
                    // instead.
                    if (result != null && result.isRequestSucceed && result.data != null) {
                        HomeActivity.start(this@SplashActivity, RecruitWorkersFragment::class.java)
                    } else {
                        startActivity(BossWorkActivity::class.java)
                    }
                }

                override fun onFail(e: Exception) {
                    backToLogin(e)
                }
            })
    }

    /**
     * Only the "YES" branch is delayed. Example: getIsFirst "YES" with token "" waits 3000 ms and
     * then starts one-tap login; the same flag with a saved token waits and then calls intoHome.
     */
    override fun initData() {
        if (SpConfigUtil.getIsFirst() == "YES") {
            val time = 3000
            postDelayed({
                val token = SpConfigUtil.getToken()
                // An empty saved token means there is no session to resume, so one-tap login is
                // prepared.
                if (token!!.isEmpty()) {
                    //获取一键登录实例
                    sdkInit("YOUR_AUTH_SDK_SECRET")
                    //业务申明的多配置项的UI配置管理类
                    mUIConfig = BaseUIConfig.init(this, mPhoneNumberAuthHelper)
                    //判断当前验证方式是否可用
                    if (!mPhoneNumberAuthHelper!!.checkEnvAvailable()) {
                        //不可使用则进入其他登录方式
                        startActivity(LoginActivity::class.java)
                        // Reached when the environment check fails; the READ_PHONE_STATE check
                        // below runs only when one-tap login is available.
                        finish()
                    } else {
                        //可使用
                        //判断权限
                        if (OtherUtil.lacksSinglePermission(this, Manifest.permission.READ_PHONE_STATE)) {
                            //请求权限
                            OtherUtil.requestSinglePermissions(this, Manifest.permission.READ_PHONE_STATE, 400)
                        } else {
                            //使用一键登录
                            oneKeyLogin()
                        }
                    }
                } else {
                    //路由到首页
                    intoHome()
                }
            }, time.toLong())
        } else if (!TextUtils.isEmpty(SpConfigUtil.getToken())) {
            //获取一键登录实例
            sdkInit("YOUR_AUTH_SDK_SECRET")
            //业务申明的多配置项的UI配置管理类
            mUIConfig = BaseUIConfig.init(this, mPhoneNumberAuthHelper)
            //路由到首页
            intoHome()
        } else {
            // Reached when there is neither the "YES" value nor a saved token. Nothing proceeds
            // until the dialog listener fires, and touching outside cannot dismiss it.
            WelcomeDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setListener {
                    //获取一键登录实例
                    sdkInit("YOUR_AUTH_SDK_SECRET")
                    //业务申明的多配置项的UI配置管理类
                    mUIConfig = BaseUIConfig.init(this, mPhoneNumberAuthHelper)
                    //判断当前验证方式是否可用
                    if (!mPhoneNumberAuthHelper!!.checkEnvAvailable()) {
                        //不可使用则进入其他登录方式
                        startActivity(LoginActivity::class.java)
                        finish()
                    } else {
                        //可使用
                        //判断权限
                        if (OtherUtil.lacksSinglePermission(this, Manifest.permission.READ_PHONE_STATE)) {
                            //请求权限
                            OtherUtil.requestSinglePermissions(this, Manifest.permission.READ_PHONE_STATE, 400)
                        } else {
                            //使用一键登录
                            oneKeyLogin()
                        }
                    }
                }
                .show()
        }
    }

    /**
     * Resumes a saved session. Unlike getUserRole, it also stores the avatar and sends non-workers
     * through initTabData rather than straight to HomeActivity.
     */
    private fun intoHome() {
        EasyHttp.get(this)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<RoleInfoApi.Bean>) {
                    if (result.data!=null){
                        if (result.data!!.user != null){
                            // The user id and avatar are saved before routing, so the next screen
                            // can read them from SpConfigUtil.
                            SpConfigUtil.setUserId(result.data!!.user.userId)
                            SpConfigUtil.setUserIcon(result.data!!.user.avatar)
                            //判断角色进入不同主页
                            if (TextUtils.isEmpty(result.data!!.user.appUserRole)) {
                                startActivity(CharacterSelectActivity::class.java)
                                finish()
                            } else {
                                if (result.data!!.user.appUserRole == "worker") {
                                    loadData()
                                } else {
                                    initTabData()
                                }
                            }
                        }else{
                            // A user-less response and a data-less response both end the session
                            // the same way.
                            signInAgain()
                        }
                    }else{
                        signInAgain()
                    }
                }

                override fun onFail(e: Exception) {
                    backToLogin(e)
                }
            })
    }

    /** A failed request shows its message and leaves the splash for LoginActivity, as back is ignored here. */
    private fun backToLogin(e: Exception) {
        // The toast shows the exception's message text.
        ToastUtils.show(e.message)
        startActivity(LoginActivity::class.java)
        finish()
    }

    /** Forgets the saved sign-in and leaves only LoginActivity open. */
    private fun signInAgain() {
        // Called from the role lookups when the response lacks data or user; the login Intent is
        // started with FLAG_ACTIVITY_NEW_TASK before stored login info is cleared and the other
        // activities are finished.
        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        SpConfigUtil.clearLoginInfo()
        ActivityManager
            .getInstance()
            .finishAllActivities(LoginActivity::class.java)
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            // 隐藏状态栏和导航栏
            .hideBar(BarHide.FLAG_HIDE_BAR)
    }

    /**
     * When a launcher intent reopens an existing task, returning early skips super.initActivity(),
     * so none of the base setup it performs runs.
     */
    override fun initActivity() {
        // 如果当前 Activity 不是任务的根 Activity 就不做初始化操作
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                return
            }
        }
        super.initActivity()
    }

    override fun getLayoutId() = R.layout.splash_activity

    override fun initView() {}

    /**
     * The safe call covers launches where sdkInit never ran and the helper is still null.
     */
    override fun onDestroy() {
        mPhoneNumberAuthHelper?.setAuthListener(null)
        super.onDestroy()
    }

    override fun onBackPressed() {}
}
