/*
 * Base for the app's activities: a loading dialog counted across overlapping requests, a status
 * bar set up through ImmersionBar, and the first TitleBar in the content view wired to this
 * activity. The activity is itself an OnHttpListener, so a request that reports to it shows the
 * dialog on start, hides it on end, toasts the HttpData message on success and the exception
 * message on failure. queryPhone and addCallRecord send their requests through EasyHttp with this
 * activity as owner.
 */
package com.hg.grzj.app

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.hg.grzj.action.ToastAction
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddCallRecordApi
import com.hg.grzj.http.oldapi.QueryMobilePhoneApi
import com.hg.grzj.ui.dialog.WaitDialog
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import okhttp3.Call

/**
 *    desc   : Activity 业务基类
 */
abstract class AppActivity : BaseActivity(), ToastAction, OnTitleBarListener, OnHttpListener<Any> {

    /** 标题栏对象 */
    private var mTitleBar: TitleBar? = null

    /** 状态栏沉浸 */
    private var immersionBar: ImmersionBar? = null

    /** 加载对话框 */
    private var dialog: BaseDialog? = null

    /** 对话框数量 */
    private var dialogCount = 0

    /** 当前加载对话框是否在显示中 */
    open fun isShowDialog(): Boolean = dialog?.isShowing == true

    /** 显示加载对话框 */
    open fun showDialog() {
        // A finishing or destroyed activity gets no dialog, and the count is left unchanged.
        if (isFinishing || isDestroyed) return
        // Counts showDialog calls not yet matched by hideDialog; e.g. two requests start (2), one
        // ends (1, dialog stays), the other ends (0, dismissed).
        dialogCount++
        if (dialog == null) {
            dialog = WaitDialog.Builder(this).setCancelable(false).create()
        }
        if (dialog?.isShowing == false) dialog?.show()
    }

    /** 隐藏加载对话框 */
    open fun hideDialog() {
        if (isFinishing || isDestroyed) return
        // The count never goes below zero, even when hideDialog is called more often than
        // showDialog.
        if (dialogCount > 0) dialogCount--
        if (dialogCount == 0 && dialog?.isShowing == true) dialog?.dismiss()
    }

    override fun initLayout() {
        // The title bar lookup below searches the content view, so it must run after the base
        // setup.
        super.initLayout()
        titleBar?.setOnTitleBarListener(this)
        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) getStatusBarConfig().init()
    }

    /** 是否使用沉浸式状态栏 */
    protected open fun isStatusBarEnabled(): Boolean = true

    /** 状态栏字体深色模式 */
    protected open fun isStatusBarDarkFont(): Boolean = true

    /** 获取状态栏沉浸的配置对象 */
    fun getStatusBarConfig(): ImmersionBar {
        // Built on first use, then the same object is returned.
        if (immersionBar == null) immersionBar = createStatusBarConfig()
        return immersionBar!!
    }

    /** 初始化沉浸式状态栏 */
    protected open fun createStatusBarConfig(): ImmersionBar =
        ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont()).navigationBarColor(android.R.color.white)

    /** 标题栏: the first TitleBar in the content view, if the layout has one */
    val titleBar: TitleBar?
        get() {
            // A found bar is cached; when the layout has none, the tree is searched again on every
            // access.
            if (mTitleBar == null) mTitleBar = findTitleBar(contentView)
            return mTitleBar
        }

    /** 设置标题栏的标题 */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        titleBar?.setTitle(title)
    }

    /** 标题栏左边的 View 被点击了 */
    override fun onLeftClick(view: View) {
        onBackPressed()
    }

    /**
     * onStart and onEnd pair showDialog with hideDialog, so each started request must end for the
     * count to return to 0.
     */
    override fun onStart(call: Call?) {
        showDialog()
    }

    override fun onSucceed(result: Any?) {
        if (result is HttpData<*>) toast(result.message)
    }

    override fun onFail(e: Exception?) {
        toast(e?.message)
    }

    override fun onEnd(call: Call?) {
        hideDialog()
    }

    /** Asks the server for a user's phone number and opens the dialer with it. */
    open fun queryPhone(userId: String?) {
        EasyHttp.get(this)
            .api(QueryMobilePhoneApi().setUserId(userId))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onSucceed(result: HttpData<String>?) {
                    val phone = result?.data
                    // A missing or empty number opens nothing.
                    if (phone.isNullOrEmpty()) return
                    // ACTION_DIAL fills in the dialer without placing the call.
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                }
            })
    }

    /** Records a call to a user about a job (type as the callers give it). */
    open fun addCallRecord(businessId: String?, type: String?, userId: String?) {
        EasyHttp.post(this)
            .api(AddCallRecordApi().setBusinessId(businessId).setType(type).setUserId(userId))
            .request(object : HttpCallback<HttpData<AddCallRecordApi.Bean>>(this) {
                // The server's answer is not used.
                override fun onSucceed(result: HttpData<AddCallRecordApi.Bean>?) {}
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed before the reference is dropped, so no dialog outlives the activity.
        if (isShowDialog()) dialog?.dismiss()
        dialog = null
    }
}

/** The first TitleBar under [group], for activities and fragments alike. */
internal fun findTitleBar(group: ViewGroup?): TitleBar? {
    // Depth-first in child order: a TitleBar nested in an earlier child wins over a later sibling;
    // a null group yields null.
    if (group == null) return null
    for (i in 0 until group.childCount) {
        val view = group.getChildAt(i)
        if (view is TitleBar) return view
        if (view is ViewGroup) findTitleBar(view)?.let { return it }
    }
    return null
}
