/*
 * Describes a request for the work record item list: chained setters fill a status, a keyword and
 * paging values, and getApi supplies the path. The nested Bean, Record and BusinessLabel classes
 * model the paged response, and each Record carries a three-level business label.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ProjectListApi:IRequestApi{
    /**
     * Defaults to 1 and, unlike the other fields, is not nullable, so a status is set even when
     * setStatus is never called.
     */
    private var status=1
    private var keyWord:String?=null
    /**
     * Paging starts at page 1 with 10 items per page, and the setters accept only non-null Int
     * values.
     */
    private var pageNum:Int?=1
    private var pageSize:Int?=10

    fun setStatus(status: Int): ProjectListApi {
        this.status = status
        return this
    }
    fun setKeyWord(keyWord: String?): ProjectListApi {
        this.keyWord = keyWord
        return this
    }
    fun setPageNum(pageNum: Int): ProjectListApi {
        this.pageNum = pageNum
        return this
    }
    fun setPageSize(pageSize: Int): ProjectListApi {
        this.pageSize = pageSize
        return this
    }

    /**
     * Paged wrapper: records holds the returned rows, alongside paging counters such as current,
     * size, pages and total.
     */
    data class Bean (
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
        val businessLabel: BusinessLabel,
        val createBy: Any,
        val createTime: Any,
        val delFlag: Any,
        val itemName: String,
        val status: Int,
        val updateBy: Any,
        val updateTime: Any,
        val workRecordItemId: String
    )

    data class BusinessLabel(
        val businessId: Any,
        val businessLabelId: Any,
        val businessType: Any,
        val oneLabelId: String,
        val oneLabelName: String,
        val threeLabelId: String,
        val threeLabelName: String,
        val twoLabelId: String,
        val twoLabelName: String
    )

    override fun getApi(): String {
        return "/labor/workRecordItem/list"
    }

}
