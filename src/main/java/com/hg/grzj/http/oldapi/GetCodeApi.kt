/*
 * Request for an SMS captcha; setPhone stores the number in phonenumber, which starts null.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class GetCodeApi : IRequestApi {
    private var phonenumber: String?=null
    override fun getApi(): String {
        return "/captchaSms"
    }
    fun setPhone(phone:String?):GetCodeApi{
        this.phonenumber=phone
        return this
    }
}
