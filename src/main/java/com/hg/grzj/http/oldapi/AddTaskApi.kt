/*
 * Builds a request to the integral add endpoint, sending one minType value that defaults to an
 * empty string.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class AddTaskApi : IRequestApi {
    private var minType : String? = ""

    fun setMinType(minType : String?) : AddTaskApi{
        this.minType = minType
        return this
    }
    override fun getApi(): String? {
        return "/labor/mobile/integral/add"
    }
}
