/*
 * Describes the request that fetches one labor contract by its id. The caller sets the id through
 * the chained setter, the HTTP library reads getApi for the path, and the reply maps onto Bean.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.annotation.HttpIgnore
import com.hjq.http.config.IRequestApi

class ContractDetailsApi : IRequestApi {

    /**
     * HttpIgnore keeps the id out of the request parameters, so it reaches the server only through
     * the path.
     */
    @HttpIgnore
    private var contractId: String? = null

    override fun getApi(): String {
        // If the id was never set or was set to null, the path ends in the text "null".
        return "/labor/mobile/contract/$contractId"
    }

    /**
     * Returns this, so it can be chained straight after construction.
     */
    fun setContractId(contractId: String?): ContractDetailsApi {
        this.contractId = contractId
        return this
    }

    data class Bean(
        val address: String,
        val applicationId: String,
        val bossContractName: String,
        val bossSignTime: Any,
        val bossUserId: String,
        val contractCode: String,
        val contractId: String,
        val contractUrl: String,
        val jobContent: String,//合同内容
        val jobTime: String,//持续一段时间
        val payMethod: String,//按天结算
        val recruitId: String,
        val status: String,
        val title: String,//合同标题
        val wages: String,
        val wagesUnit: String,//元/时
        val workerContractName: String,
        val workerSignTime: Any,
        val workerUserId: String
    )

}
