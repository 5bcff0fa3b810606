/*
 * Request to the cardPhonenumber path, keyed by a user id that starts empty until setUserId is
 * called.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class GetPhoneApi : IRequestApi{
    private var userId: String?=""

    override fun getApi(): String {
        return "/labor/mobile/cardPhonenumber"
    }

    fun setUserId(userId:String?):GetPhoneApi{
        this.userId=userId
        return this
    }
}
