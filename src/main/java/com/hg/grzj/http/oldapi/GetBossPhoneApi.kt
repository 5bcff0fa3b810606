/*
 * Request to the jobPhonenumber path, keyed by a user id that starts empty until setUserId sets
 * it.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class GetBossPhoneApi : IRequestApi {
    private var userId: String?=""
    override fun getApi(): String {
        return "/labor/mobile/jobPhonenumber"
    }
    fun setUserId(userId:String?):GetBossPhoneApi{
        this.userId=userId
        return this
    }
}
