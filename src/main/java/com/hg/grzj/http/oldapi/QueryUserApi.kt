/*
 * Describes the real-name check-by-phone endpoint with a chainable phone setter; Bean carries the
 * phone number plus registration city and time.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class QueryUserApi : IRequestApi{

    private var phoneNumber:String? = ""

    fun setPhoneNumber(phoneNumber:String?):QueryUserApi{
        this.phoneNumber = phoneNumber
        return this
    }
    override fun getApi(): String {
        return "/labor/mobile/userRefinement/checkRealNameByPhone"
    }
 data class Bean(
     val phonenumber: String,
     val registerCity: String,
     val registerTime: String
 )
}
