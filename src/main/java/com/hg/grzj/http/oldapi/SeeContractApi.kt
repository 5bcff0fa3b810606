/*
 * Builds the request that asks the server to create a temporary labor contract for a contract ID
 * and role type, and declares Bean for the returned file's name, storage ID and URL.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class SeeContractApi : IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/contract/createTempLaborContract"
    }

    /** 合同ID */
    private var contractId: String? = null

    /** 角色类型 */
    private var roleType: String? = null

    fun setContractId(contractId: String?): SeeContractApi {
        this.contractId = contractId
        return this
    }

    fun setRoleType(roleType: String?): SeeContractApi {
        this.roleType = roleType
        return this
    }


    /** 生成的合同文件 */
    data class Bean(
        val fileName: String,
        val ossId: String,
        val url: String,
    )
}
