/*
 * Carries one advance id for a delete request at a fixed path; the setter stores it and returns
 * this so calls chain.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**删除借支*/
class DeleteLoanStatementApi : IRequestApi {

    //借支id
    private var settleAdvanceId: String? = ""

    override fun getApi(): String {
        return "/labor/mobile/settle/advance/delete"
    }

    fun setSettleAdvanceId(settleAdvanceId: String?): DeleteLoanStatementApi {
        this.settleAdvanceId = settleAdvanceId
        return this
    }

}
