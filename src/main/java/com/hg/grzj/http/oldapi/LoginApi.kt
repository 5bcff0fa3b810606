/*
 * Builds an SMS login request whose setters each return the same LoginApi so calls can be chained
 * to fill the phone number, code and user type; Bean holds the returned token.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class LoginApi : IRequestApi {

    private var phonenumber: String? = null
    private var smsCode: String? = null
    private var userType: String? = null


     fun setPhoneNumber(phone: String?): LoginApi {
        phonenumber = phone
        return this
    }

     fun setSmsCode(smsCode: String?):LoginApi {
        this.smsCode = smsCode
        return this
    }
    /**
     * Takes no argument and always stores the fixed app_user value.
     */
    fun setUserType():LoginApi {
        userType = "app_user"
        return this
    }




    override fun getApi(): String {
        return "/labor/mobile/smsLogin"
    }

    class Bean{
        var token: String? = null
            private set
    }

}
