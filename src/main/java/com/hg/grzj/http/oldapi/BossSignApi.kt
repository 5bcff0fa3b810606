/*
 * Sends a boss's signature on a contract: contractId and smsCode are set through chained setters
 * and sent as parameters to a fixed path, and each stays null until its setter is called.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * 老板签名合同
 */
class BossSignApi : IRequestApi {

    private var contractId: Long? = null
    private var smsCode: String? = null

    fun setContractId(contractId: Long?): BossSignApi {
        this.contractId = contractId
        return this
    }

    fun setSmsCode(smsCode: String?): BossSignApi {
        this.smsCode = smsCode
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/contract/bossCreateLaborContract"
    }

}
