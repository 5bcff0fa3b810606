/*
 * Same shape as the job version but aimed at the card phone-number safety path; both setters
 * return this so calls chain.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * @Description: 判断虚拟号是不是安全
 */
class GetSafePhoneWorkerApi : IRequestApi {

    /**
     * Both ids default to an empty string; passing null to a setter stores null instead.
     */
    private var userId: String? = ""
    private var businessId: String? = ""


    override fun getApi(): String {
        return "/labor/mobile/virtualNumber/cardPhonenumberSafety"
    }

    /**
     * @param userId      http临时拼接的
     */
    fun setUserId(userId: String?): GetSafePhoneWorkerApi {
        this.userId = userId
        return this
    }

    /**
     * @param businessId  业务id
     */
    fun setBusinessId(businessId: String?): GetSafePhoneWorkerApi {
        this.businessId = businessId
        return this
    }
}
