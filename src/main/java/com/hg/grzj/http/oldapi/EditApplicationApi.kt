/*
 * Update request for an application, carrying an id and a status; both setters return the same
 * object, so the two can be chained in one expression.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class EditApplicationApi: IRequestApi {
    private var applicationId: String? = ""
    private var status: String? = ""
    override fun getApi(): String {
        return "/labor/mobile/application"
    }
    fun setApplicationId(applicationId: String?):EditApplicationApi{
        this.applicationId=applicationId
        return this
    }
    fun setStatus(status: String?):EditApplicationApi{
        this.status=status
        return this
    }
}
