/*
 * Request for the code/checkout endpoint that carries a phone and a code; each setter stores its
 * value and returns the same instance, so calls chain.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class VerifyCodeApi : IRequestApi {

    private var phone: String? = null
    private var code: String? = null

    fun setPhone(phone: String?): VerifyCodeApi {
        this.phone = phone
        return this
    }

    fun setCode(code: String?): VerifyCodeApi {
        this.code = code
        return this
    }

    override fun getApi(): String {
        return "code/checkout"
    }
}
