/*
 * Request for the work record delete endpoint, carrying one id that the caller sets through a
 * chainable setter before sending.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class DeleteWorkFlowApi : IRequestApi {
    private var recordWorkId: String?=""
    override fun getApi(): String {
        return "/labor/mobile/record/work/delete"
    }

    fun setRecordWorkId(recordWorkId: String?): DeleteWorkFlowApi {
        this.recordWorkId=recordWorkId
        return this
    }
}
