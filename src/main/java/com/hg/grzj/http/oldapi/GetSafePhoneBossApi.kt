/*
 * Describes a request to the job phone-number safety path; chained setters fill the user and
 * business ids before the object is sent.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * @Description: 判断虚拟号是不是安全
 */
class GetSafePhoneBossApi  : IRequestApi {

    /**
     * Both ids start as an empty string, but a setter given null stores null rather than the empty
     * default.
     */
    private var userId : String? = ""
    private var businessId : String? = ""

    override fun getApi(): String {
        return "/labor/mobile/virtualNumber/jobPhonenumberSafety"
    }

    /**
     * @param userId      http临时拼接的
     */
    fun setUserId(userId : String?):GetSafePhoneBossApi{
        this.userId = userId
        return this
    }

    /**
     * @param businessId  业务id
     */
    fun setBusinessId(businessId : String?):GetSafePhoneBossApi{
        this.businessId = businessId
        return this
    }
}
