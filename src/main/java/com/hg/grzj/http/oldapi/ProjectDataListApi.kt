/*
 * Describes a request for one page of a project list and the paged reply it expects. Callers pick
 * a type, page number and page size through chained setters on one instance. The reply is modelled
 * by Bean, whose records field holds the page's Record rows.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ProjectDataListApi : IRequestApi {
    private var type: String? = null
    /**
     * Page 1 with 10 rows is sent unless setPageNum or setPageSize replaces these defaults.
     */
    private var pageSize: Int? = 10
    private var pageNum: Int? = 1

    /**
     * Each setter returns this same instance through apply, so calls chain, e.g.
     * setType(t).setPageNum(2).setPageSize(20).
     */
    fun setType(type: String?) = apply { this.type = type }
    fun setPageNum(pageNum: Int) = apply { this.pageNum = pageNum }
    fun setPageSize(pageSize: Int) = apply { this.pageSize = pageSize }

    data class Record(
        val createBy: String,
        val createTime: String,
        val numberPeople: Int,
        val projectCode: String,
        val projectId: String,
        val projectName: String,
        val projectPersonnelList: Any,
        val status: String,
        val teamId: Any,
        val type: String
    )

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


    override fun getApi(): String {
        return "/labor/mobile/project/homePageList"
    }
}
