/*
 * Puts the stored signature ids into the request path.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class DeleteSignatureApi : IRequestApi {
    private var signatureIds: String? = null



    /**
     * Until setSignatureIds runs, the template inserts the text null into the path.
     */
    override fun getApi(): String {
        return "/labor/mobile/signature/$signatureIds"
    }
    fun setSignatureIds(signatureIds: String?): DeleteSignatureApi {
        this.signatureIds = signatureIds
        return this
    }

}
