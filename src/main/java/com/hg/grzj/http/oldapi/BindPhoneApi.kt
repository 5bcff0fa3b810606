/*
 * Binds a phone number at first login: the three setters fill phoneNumber, smsCode and code, and
 * the request goes to a fixed path. The reply is read into Bean, whose token cannot be assigned
 * from outside that class.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 绑定手机号（首次登录）
 */
class BindPhoneApi : IRequestApi, IRequestType {


    /**
     * Returning JSON makes EasyHttp send the three fields together as one JSON object in the body.
     */
    override fun getType(): BodyType? {
        return BodyType.JSON
    }

    private var phoneNumber: String? = null
    private var smsCode: String? = null
    private var code: String? = null


    override fun getApi(): String {
        return "/labor/mobile/wxAppFirstLogin"
    }


    fun setPhoneNumber(phone: String?): BindPhoneApi {
        this.phoneNumber = phone
        return this
    }

    fun setSmsCode(smsCode: String?): BindPhoneApi {
        this.smsCode = smsCode
        return this
    }

    fun setCode(code: String?): BindPhoneApi {
        this.code = code
        return this
    }


    class Bean {
        var token: String? = null
            private set
    }

}
