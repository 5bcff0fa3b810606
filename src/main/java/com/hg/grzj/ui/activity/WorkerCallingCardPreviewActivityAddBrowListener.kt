/*
 * Takes any HttpData response and drops both success and failure, so no result reaches the screen.
 */
package com.hg.grzj.ui.activity

import com.hg.grzj.http.model.HttpData
import com.hjq.http.listener.OnHttpListener

class WorkerCallingCardPreviewActivityAddBrowListener :
        OnHttpListener<HttpData<*>> {
    override fun onSucceed(data: HttpData<*>?) {

    }

    override fun onFail(e: Exception?) {

    }
}
