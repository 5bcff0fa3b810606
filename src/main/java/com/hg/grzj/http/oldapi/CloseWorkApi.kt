/*
 * Holds the recruit id and supplies the path for closing that recruitment.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * @Description: 关闭招工
 */
class CloseWorkApi : IRequestApi {
    private var recruitId:String? = null
    /**
     * Returns this so the call can chain straight into a request.
     */
    fun setRecruitId(recruitId:String?):CloseWorkApi{
        this.recruitId = recruitId
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/recruit/close"
    }
}
