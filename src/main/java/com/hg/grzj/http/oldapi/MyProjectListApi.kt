/*
 * Describes a request to the project list endpoint, carrying a page number and a page size. It
 * also defines the types a paged reply maps onto: Bean holds the paging totals and its Record
 * rows.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class MyProjectListApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/project/myList"
    }

    private var pageNum: Int? = 1

    /**
     * Returns this so calls can be chained while building the request; null is stored as given.
     */
    fun setPageNum(pageNum: Int?): MyProjectListApi {
        this.pageNum = pageNum
        return this
    }

    private var pageSize: Int? = 10


    /**
     * One page of results: current, size, pages and total describe the paging, and records holds
     * that page's rows.
     */
    data class Bean(
        val countId: Any,
        val current: Int,
        val maxLimit: Any,
        val optimizeCountSql: Boolean,
        val orders: List<Any>,
        val pages: Int,
        val records: List<Record>,
        val searchCount: Boolean,
        val size: Int,
        val total: Int
    )

    data class Record(
        val classType: Any,
        val createBy: String,
        val createTime: String,
        val numberPeople: Int,
        val projectCode: String,
        val projectId: String,
        val projectName: String,
        val projectPersonnelList: Any,
        val role: Any,
        val status: String,
        val teamId: String,
        val teamLeaderInfo: Any,
        val teamMemberId: Any,
        val type: Int
    )
}
