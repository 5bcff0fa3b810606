/*
 * Holds a phone number and an SMS code for the code-check path, set through chained setters.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * @Description: 验证短信验证码
 */
class CheckSmsApi :IRequestApi{
    private var contactNumber: String? = null
    private var smsCode: String? = null

    /**
     * Each setter returns this, so calls chain, as in
     * CheckSmsApi().setContactNumber(n).setSmsCode(c).
     */
    fun setContactNumber(contactNumber: String?): CheckSmsApi {
        this.contactNumber = contactNumber
        return this
    }

    fun setSmsCode(smsCode: String?): CheckSmsApi {
        this.smsCode = smsCode
        return this
    }
    override fun getApi(): String {
        return "/labor/mobile/userRefinement/checkPhoneByAdd"
    }
}
