/*
 * Sets up a full-screen portrait one-tap phone login page through the PhoneNumberAuthHelper and
 * activity inherited from BaseUIConfig. configAuthPage first registers a click listener that
 * parses each event's JSON payload and reacts by event code. It then clears any earlier custom
 * views and adds an SMS-switch view and a customer-service view. Finally it picks the screen
 * orientation and builds the AuthUIConfig, which is applied last with setAuthUIConfig.
 */
package com.hg.grzj.config

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.hg.grzj.R
import com.hg.grzj.manager.ActivityManager
import com.hg.grzj.ui.activity.LoginActivity
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

import org.json.JSONException
import org.json.JSONObject

/**
 * 功能：登录授权页-全屏竖屏样式
 */
class FullPortConfig(activity: Activity, authHelper: PhoneNumberAuthHelper) :
    BaseUIConfig(activity, authHelper) {
    /**
     * Log tag shared by every Log.e call in the click listener.
     */
    private val TAG = "全屏竖屏样式"

    override fun configAuthPage() {
        //设置授权页点击事件回调
        mAuthHelper.setUIClickListener { code, context, jsonObj ->
            var jsonObject: JSONObject? = null
            try {
                // A missing or empty payload leaves jsonObject null, and the cases below
                // dereference it with !!.
                jsonObject = if (!TextUtils.isEmpty(jsonObj)) {
                    JSONObject(jsonObj)
                } else {
                    null
                }
            } catch (e: JSONException) {
                // Malformed JSON is replaced by an empty object, so the optBoolean and optString
                // reads below return their default values instead of failing.
                jsonObject = JSONObject()
            }
            when (code) {
                "700001" -> {
                    Log.e(TAG, "点击了授权页默认切换其他登录方式")
                }

                "700002" -> {
                    // isChecked carries the privacy checkbox state at the time of the login-button
                    // click; when it is false, the only reaction here is a reminder toast.
                    if (!jsonObject!!.optBoolean("isChecked")) {
                        Toast.makeText(mContext, "同意服务条款才可以登录", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                "700003" -> {
                    // Only logs the new checkbox state; nothing else depends on it here.
                    Log.e(TAG, "checkbox状态变为${jsonObject!!.optBoolean("isChecked")}")
                }

                "700004" -> {
                    // Logs the agreement name and url taken from the payload; opening the
                    // agreement is not handled in this listener.
                    Log.e(
                        TAG,
                        "点击协议，name: ${jsonObject!!.optString("name")}, url: ${
                            jsonObject.optString("url")
                        }"
                    )
                }

                "700000" -> {
                    Log.e(TAG, "点击了授权页默认返回按钮")
                    // Default back button: calls ActivityManager's finishAllActivities with
                    // LoginActivity's class, then quitLoginPage closes the SDK page; codes 700010
                    // and 700011 repeat these same two steps.
                    ActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
                    mAuthHelper.quitLoginPage()
                }

                "700010" -> {
                    // According to the log text, this code arrives after userControlAuthPageCancel
                    // has been called and the top-left back button is pressed.
                    Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制")
                    ActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
                    mAuthHelper.quitLoginPage()
                }

                "700011" -> {
                    // This is the same case as 700010, but triggered by the physical back key.
                    Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制")
                    ActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
                    mAuthHelper.quitLoginPage()
                }

            }
        }
        /******************************自定义view*********************************************/
        //移除自定义view
        mAuthHelper.removeAuthRegisterXmlConfig()
        // Both kinds of registered custom views are cleared first, so each call to configAuthPage
        // starts from an empty set before "switch_msg" and "kefu" are added.
        mAuthHelper.removeAuthRegisterViewConfig()

        //自定义控件使用的宽度,dp
        val screenWidth = 420

        /***
         * [2] 页面中添加自定义控件
         */
        //在授权页添加切换按钮
        mAuthHelper.addAuthRegistViewConfig(
            "switch_msg", (AuthRegisterViewConfig.Builder()
                .setView(
                    initSwitchView(screenWidth)
                )
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface { _ ->
                    Toast.makeText(mContext, "切换到短信登录方式", Toast.LENGTH_SHORT)
                        .show()
                    // Opens LoginActivity with argument 2, and only then quits the one-tap page.
                    LoginActivity.start(mContext,2)
                    mAuthHelper.quitLoginPage()
                }).build()
        )
        //在授权页添加客服按钮
        mAuthHelper.addAuthRegistViewConfig(
            "kefu", (AuthRegisterViewConfig.Builder()
                .setView(
                    initKefu(screenWidth)
                )
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface { _ ->
                    Toast.makeText(mContext, "客服", Toast.LENGTH_SHORT)
                        .show()
                }).build()
        )

        /*****************************根布局RootView*****************************************/
        //获取屏幕旋转方向
        val screenOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_BEHIND else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // The same orientation value is given both to updateScreenSize and to setScreenOrientation
        // below, so the computed size and the page orientation match. On API 26 exactly, BEHIND is
        // used instead of sensor portrait.
        updateScreenSize(screenOrientation)

        /*****************************授权页面UI配置***************************************/
        val authUIConfig = AuthUIConfig.Builder()
            .setPrivacyBefore("阅读同意")
            .setAppPrivacyOne(
                "《用户服务条款》",
                "https://www.company.example/agreement/userAgreement?navBarShow=applet"
            )
            .setAppPrivacyTwo(
                "《隐私权保护政策》",
                "https://www.company.example/agreement/privacyAgreement?navBarShow=applet"
            )
            .setAppPrivacyColor(
                ContextCompat.getColor(mActivity, R.color.black),
                Color.parseColor("#3a71ff")
            )
            .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
            .setSwitchAccHidden(true)
            .setNavHidden(true)
            .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            .setNavColor(Color.TRANSPARENT)
            .setStatusBarColor(Color.TRANSPARENT)
            .setWebViewStatusBarColor(Color.parseColor("#026ED2"))
            .setLightColor(true)
            .setBottomNavColor(Color.TRANSPARENT)
            .setWebNavTextSizeDp(20)
            .setAuthPageActIn("in_activity", "out_activity")
            .setAuthPageActOut("in_activity", "out_activity")
            .setPageBackgroundDrawable(mActivity!!.getDrawable(R.mipmap.login_top))
            .setScreenOrientation(screenOrientation) //设置屏幕旋转方向
            .setNumFieldOffsetY(280)
            .setLogBtnOffsetY(350)
            .setLogBtnText("本机号码一键登录")
            .setLogBtnBackgroundDrawable(mActivity!!.getDrawable(R.drawable.login_btn))
            .create()
        // Applied after the listener and custom views are registered. With the nav bar hidden, a
        // transparent status bar and the fullscreen layout flag, the background drawable reaches
        // the top edge. The number field is placed at offset 280 and the login button at 350.
        mAuthHelper.setAuthUIConfig(authUIConfig)


    }
}
