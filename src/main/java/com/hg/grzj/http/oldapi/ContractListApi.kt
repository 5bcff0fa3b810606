/*
 * Describes a paged contract-list request at a fixed path, built by chained setters that each
 * store one filter or paging value and return the same instance; Bean and Record give the shape of
 * the paged reply.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ContractListApi : IRequestApi {
    private var roleType: String?=null
    private var status: String?=null
    /**
     * Without paging setters, the request asks for page 1 with 10 items per page.
     */
    private var pageSize: Int? = 10
    private var pageNum: Int? = 1

    /**
     * Each setter changes this instance, so chained calls such as setStatus(s).setPageNum(2) all
     * fill one request.
     */
    fun setRoleType(roleType: String?): ContractListApi {
        this.roleType = roleType
        return this
    }

    fun setStatus(status: String?): ContractListApi {
        this.status = status
        return this
    }

    fun setPageNum(pageNum: Int): ContractListApi {
        this.pageNum = pageNum
        return this
    }

    fun setPageSize(pageSize: Int): ContractListApi {
        this.pageSize = pageSize
        return this
    }



    override fun getApi(): String {
        return "/labor/mobile/contract/list"
    }
    /**
     * Paged reply: records holds this page's items, while current, pages, size and total come as
     * strings.
     */
    data class Bean(
        val countId: Any,
        val current: String,
        val maxLimit: Any,
        val optimizeCountSql: String,
        val orders: List<Any>,
        val pages: String,
        val records: ArrayList<Record>,
        val searchCount: String,
        val size: String,
        val total: String
    )
    data class Record(
        val address: String,
        val applicationId: String,
        val bossContractName: String,
        val bossSignTime: String,
        val bossUserId: String,
        val contractCode: String,
        val contractId: String,
        val contractUrl: String,
        val jobContent: String,
        val jobTime: String,
        val payMethod: String,
        val recruitId: String,
        val status: String,
        val wages: String,
        val wagesUnit: String,
        val workerContractName: String,
        val workerSignTime: String,
        val workerUserId: String,
        val title: String
    )

}
