/*
 * Sends a signature ID and an isDefault flag to the signature edit endpoint; both are strings that
 * start as null and are set through chained setters.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class SetDefaultSignatureApi : IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/signature/edit"
    }

    /** id */
    private var signatureId: String? = null

    /** 是否默认 */
    private var isDefault: String? = null

    fun setSignatureId(signatureId: String?): SetDefaultSignatureApi {
        this.signatureId = signatureId
        return this
    }

    fun setIsDefault(isDefault: String?): SetDefaultSignatureApi {
        this.isDefault = isDefault
        return this
    }
}
