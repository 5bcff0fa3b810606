/*
 * Builds a request that adds a contact record, and declares Bean, the shape of such a record. Each
 * setter returns this for chaining. The string fields default to empty and status defaults to "0".
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class AddCallRecordApi : IRequestApi {

    private var recruitId : String? = ""
    private var type : String? = ""
    private var userId : String? = ""
    private var status : String? = "0"

    fun setStatus(status : String?) : AddCallRecordApi{
        this.status = status
        return this
    }
    /**
     * The value lands in recruitId, not in a field named businessId.
     */
    fun setBusinessId(businessId : String?) : AddCallRecordApi{
        this.recruitId = businessId
        return this
    }
    fun setType(type : String?) : AddCallRecordApi{
        this.type = type
        return this
    }
    fun setUserId(userId : String?) : AddCallRecordApi{
        this.userId = userId
        return this
    }
    override fun getApi(): String? {
        return "/labor/mobile/contactRecord/add"
    }
    /**
     * The fields typed Any accept whatever value the data holds, because no fixed type is declared
     * for them.
     */
    data class Bean(
        val contactRecordId: String,
        val createBy: String,
        val createTime: String,
        val createType: String,
        val duration: Int,
        val isReach: Any,
        val recruitId: Any,
        val recruitVo: Any,
        val status: Any,
        val type: String,
        val userId: String,
        val workerCardBriefVo: Any
    )
}
