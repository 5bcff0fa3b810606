/*
 * Base for the app's fragments that forwards the loading dialog, queryPhone and addCallRecord to
 * the attached activity; when there is no attached activity these do nothing. As its own
 * OnHttpListener it shows and hides the dialog and toasts results like AppActivity. Because it
 * calls the activity, a fragment's requests share the activity's dialog count.
 */
package com.hg.grzj.app

import com.hg.grzj.action.ToastAction
import com.hg.grzj.http.model.HttpData
import com.hjq.base.BaseFragment
import com.hjq.http.listener.OnHttpListener
import okhttp3.Call

/**
 *    desc   : Fragment 业务基类
 */
abstract class AppFragment<A : AppActivity> : BaseFragment<A>(), ToastAction, OnHttpListener<Any> {

    /** 当前加载对话框是否在显示中 */
    open fun isShowDialog(): Boolean = attachActivity?.isShowDialog() == true

    /** 显示加载对话框 */
    open fun showDialog() {
        // A null attachActivity makes this a no-op, e.g. after the fragment is detached.
        attachActivity?.showDialog()
    }

    /** 隐藏加载对话框 */
    open fun hideDialog() {
        attachActivity?.hideDialog()
    }

    open fun queryPhone(userId: String?) {
        attachActivity?.queryPhone(userId)
    }

    open fun addCallRecord(businessId: String?, type: String?, userId: String?) {
        attachActivity?.addCallRecord(businessId, type, userId)
    }

    /**
     * Goes through the activity's counter, so overlapping fragment and activity requests keep one
     * dialog open until the last one ends.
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
}
