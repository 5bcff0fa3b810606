/*
 * Describes a request for the current user's system notice list at a fixed path, with chained
 * setters for the paging values; Bean models a paged reply whose records field holds Record
 * entries.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class SystemListApi : IRequestApi {
    private var pageSize: String? = "10"
    private var pageNum: Int? = 1

    /**
     * Each setter returns this same instance through apply, so calls chain, as in
     * SystemListApi().setPageNum(2).setPageSize("20").
     */
    fun setPageSize(pageSize: String?): SystemListApi = apply { this.pageSize = pageSize }
    fun setPageNum(pageNum: Int?): SystemListApi = apply { this.pageNum = pageNum }

    override fun getApi(): String {
        return "/labor/mobile/systemNotice/currentUserList"
    }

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
        val category: String,
        val content: String,
        val extendData: String,
        val `open`: Boolean,
        val pushLevel: String,
        val timestamp: String,
        val title: String
    )
}
