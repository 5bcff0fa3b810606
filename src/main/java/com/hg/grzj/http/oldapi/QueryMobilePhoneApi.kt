/*
 * Describes the phone-number lookup endpoint; setUserId stores a nullable id and returns the same
 * instance for chaining.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class QueryMobilePhoneApi:IRequestApi{

    private var userId:String? = null

    fun setUserId(userId:String?):QueryMobilePhoneApi{
        this.userId = userId
        return this
    }
    override fun getApi(): String {
        return "/user/user/info/getPhoneNumber"
    }
}
