/*
 * Submits a worker's registration for a posted job; recruitId, set by setRectruitId, is the only
 * parameter sent to the fixed path.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * 提交报名接口（工人报名老板发布的招工）
 */
class ApplicationApi : IRequestApi {

    override fun getApi(): String {
       return "/labor/mobile/application"
    }

    private var recruitId: String? = ""

    fun setRectruitId(id: String?): ApplicationApi {
        this.recruitId = id
        return this
    }
}
