/*
 * Changes a work card's status: status is appended to the path, and workerCardId is sent as a
 * request parameter. Call setStatus before sending, because status starts null and getApi builds
 * the path from it at that moment.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.annotation.HttpIgnore
import com.hjq.http.config.IRequestApi

/**
 * 修改 工卡状态
 */
class ChangeWorkCardStatusApi : IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/userRefinement/$status"
    }

    /** 工卡状态，拼接在接口路径上 */
    @HttpIgnore  private var status: String? = null
    fun setStatus(status: String): ChangeWorkCardStatusApi {
        this.status = status
        return this
    }

    /** 工卡Id */
    private var workerCardId: String? = null
    /**
     * Unlike the nullable fields, both setters take only non-null strings.
     */
    fun setWorkerCardId(workerCardId: String): ChangeWorkCardStatusApi {
        this.workerCardId = workerCardId
        return this
    }





}
