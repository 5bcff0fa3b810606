/*
 * Builds a request that adds a signature, holding its name and image URL plus three flag fields
 * that start at preset values.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class AddSignatureApi : IRequestApi {

    private var signatureName : String?= null
    /**
     * isSystem and isDefault start at "2" and type starts at "1". Their setters take non-null
     * strings, so once built these fields can't be set back to null.
     */
    private var isSystem : String ?= "2"
    private var isDefault : String ?= "2"
    private var type : String ?= "1"
    private var signatureUrl : String ?= null

    fun setSignatureName(signatureName : String?) : AddSignatureApi{
         this.signatureName = signatureName
         return this
    }
    fun setIsSystem(isSystem : String) : AddSignatureApi{
        this.isSystem = isSystem
        return this
    }

    fun setIsDefault(isDefault : String) : AddSignatureApi{
        this.isDefault = isDefault
        return this
    }
    fun setType(type : String) : AddSignatureApi{
        this.type = type
        return this
    }
    fun setSignatureUrl(signatureUrl : String?) : AddSignatureApi{
        this.signatureUrl = signatureUrl
        return this
    }
    override fun getApi(): String? {
        return "/labor/mobile/signature/add"
    }
}
