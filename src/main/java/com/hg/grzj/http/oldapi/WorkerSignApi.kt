/*
 * Request for a worker to create a labor contract, carrying the contract id and an SMS code; both
 * setters return the same instance for chaining.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class WorkerSignApi : IRequestApi {

    private var contractId: Long? = null
    private var smsCode: String? = null

    fun setContractId(contractId: Long?): WorkerSignApi {
        this.contractId = contractId
        return this
    }


    fun setSmsCode(smsCode: String?): WorkerSignApi {
        this.smsCode = smsCode
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/contract/workerCreateLaborContract"
    }

}
