/*
 * onCreate sets up the process in order: utility libraries, activity tracking, logging when
 * enabled, toasts with their style and interceptor, then EasyHttp with the server address and
 * JsonHandler, a bearer header for a saved token, and the IM SDK on the same server. JsonHandler
 * reads each response body and parses it with Gson into the listener's type. It turns a refused
 * HttpData answer into an IOException, and a 401 answer also signs the user out.
 */
package com.hg.grzj.app

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.baidu.liantian.x0.EngineImpl
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.easeutil.HxInitHelper
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.manager.ActivityManager
import com.hg.grzj.other.AppConfig
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.other.ToastLogInterceptor
import com.hg.grzj.other.ToastStyle
import com.hg.grzj.ui.activity.LoginActivity
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestHandler
import com.hjq.toast.ToastUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.hyphenate.easeui.EaseIM
import okhttp3.OkHttpClient
import okhttp3.Response
import timber.log.Timber
import java.io.IOException
import java.lang.reflect.Type

/**
 *    desc   : 应用入口: the set-up every screen relies on
 */
class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        EngineImpl.mContext = this
        ActivityManager.getInstance().init(this)
        if (AppConfig.isLogEnable()) Timber.plant(Timber.DebugTree())

        // 吐司
        ToastUtils.init(this, ToastStyle())
        ToastUtils.setInterceptor(ToastLogInterceptor())

        // 网络请求框架: the server address is a setting (R.string.server_url, or -Dgrzj.server)
        val server = System.getProperty("grzj.server") ?: getString(R.string.server_url)
        EasyConfig.with(OkHttpClient())
            .setServer(server)
            .setHandler(JsonHandler(this))
            .into()
        // a saved session keeps its token
        val token = SpConfigUtil.getToken()
        // The header is added only at start-up and only for a non-empty saved token.
        if (!token.isNullOrEmpty()) EasyConfig.getInstance().addHeader("Authorization", "Bearer $token")

        // 环信
        EMClient.getInstance().setServerUrl(server)
        EaseIM.getInstance().init(this, EMOptions())
        HxInitHelper.getInstance().init(this)
    }

    /** Turns each JSON answer into the type the listener names (HttpData<T>). */
    private class JsonHandler(private val app: Application) : IRequestHandler {
        private val gson = Gson()

        override fun requestSucceed(owner: LifecycleOwner?, api: IRequestApi?, response: Response, type: Type): Any? {
            // The body is read once; a missing body becomes "", which Gson parses to null, and
            // that null is returned as the result.
            val body = response.body?.string() ?: ""
            // String listeners get the raw text, unparsed.
            if (type == String::class.java) return body
            val result = gson.fromJson<Any>(body, type)
            // a refused request ({"code":500,"msg":...}) reaches the listener's onFail with the server's msg
            if (result is HttpData<*> && !result.isRequestSucceed) {
                // an expired session ({"code":401}) is dropped and the user signs in again
                if (result.code == 401) Handler(Looper.getMainLooper()).post { signInAgain() }
                // Thrown even after a 401, so the listener still gets onFail with the server's
                // message.
                throw IOException(result.message)
            }
            return result
        }

        private fun signInAgain() {
            SpConfigUtil.clearLoginInfo()
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the Application
            // context, not an activity.
            val intent = Intent(app, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            app.startActivity(intent)
            // The login screen is started first, then the other activities are closed.
            ActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
        }

        /**
         * Failures reach the listener unchanged.
         */
        override fun requestFail(owner: LifecycleOwner?, api: IRequestApi?, e: Exception): Exception = e
    }
}
