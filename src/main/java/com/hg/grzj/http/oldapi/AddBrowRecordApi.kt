/*
 * Builds a request that adds a browse record. The chained setters fill fields that the request
 * library sends, and any field left unset goes out as an empty string rather than null.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class AddBrowRecordApi : IRequestApi {
    private var recruitId : String? = ""
    private var type : String? = ""
    private var userId : String? = ""

    /**
     * Stores into recruitId, so the value is sent under that name.
     */
    fun setBusinessId(businessId : String?) : AddBrowRecordApi{
        this.recruitId = businessId
        return this
    }
    fun setType(type : String?) : AddBrowRecordApi{
        this.type = type
        return this
    }
    fun setUserId(userId : String?) : AddBrowRecordApi{
        this.userId = userId
        return this
    }

    override fun getApi(): String? {
        return "/labor/mobile/browseRecord/add"
    }
}
