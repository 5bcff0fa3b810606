/*
 * Names the platform-notice add endpoint; setInfoId stores a nullable notice id, empty by default,
 * and returns this for chaining.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ReadNoticeApi:IRequestApi{
    private var inforId:String? = ""

    fun setInfoId(inforId:String?):ReadNoticeApi{
        this.inforId = inforId
        return this
    }
    override fun getApi(): String {
        return "/labor/mobile/platformNotice/add"
    }
}
