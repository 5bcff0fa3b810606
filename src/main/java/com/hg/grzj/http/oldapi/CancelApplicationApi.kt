/*
 * Cancels a registration by putting the application id into the request path instead of the
 * parameters.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.annotation.HttpIgnore
import com.hjq.http.config.IRequestApi

/**
 * 取消报名
 */
class CancelApplicationApi : IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/application/${applicationIds}"
    }



    /**
     * HttpIgnore keeps the id out of the parameters because it is already in the path; a null id
     * appears as the text null in that path.
     */
    @HttpIgnore
    private var applicationIds: String? = ""

    fun setApplicationId(id: String?): CancelApplicationApi {
        this.applicationIds = id
        return this
    }
}
