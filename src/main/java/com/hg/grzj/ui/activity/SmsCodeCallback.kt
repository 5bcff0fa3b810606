/*
 * Reacts to the SMS code request by showing the server message only when data is non-null.
 * Failures show nothing.
 */
package com.hg.grzj.ui.activity

import com.hg.grzj.http.model.HttpData
import com.hg.grzj.other.showShortToast
import com.hjq.http.listener.OnHttpListener

class SmsCodeCallback : OnHttpListener<HttpData<String>> {

    override fun onSucceed(result: HttpData<String>) {
        if (result.data != null) {
            result.message?.let { showShortToast(it) }
        }
    }

    override fun onFail(e: Exception) {

    }
}
