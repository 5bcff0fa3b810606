/*
 * Handles the server's answer to an SMS code check: a true result closes the verification dialog
 * and shows the checked phone number on the activity, while any other result shows the server
 * message if there is one.
 */
package com.hg.grzj.ui.activity

import android.content.DialogInterface
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.other.showShortToast
import com.hjq.http.listener.OnHttpListener

class CheckSmsCallback(
    private val dialog: DialogInterface,
    private val activity: WorkerBaseInfoActivity,
    private val phone: String,
) : OnHttpListener<HttpData<Boolean>> {
    override fun onSucceed(result: HttpData<Boolean>) {
        // A null data value takes the else branch, the same as false.
        if (result.data == true) {
            dialog.dismiss()
            activity.tvPhone?.text = phone
        } else {
            result.message?.let { showShortToast(it) }
        }
    }

    override fun onFail(e: Exception) {
        // A failed request leaves the dialog open so the code can be entered again.
        showShortToast("验证码校验失败请重试")
    }
}
