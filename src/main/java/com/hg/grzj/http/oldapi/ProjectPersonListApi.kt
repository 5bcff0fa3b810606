/*
 * Describes a paged request for one project's personnel list: callers chain the setters to fill
 * the query values, getApi supplies the request path, and Bean models the returned page of
 * ItemPersonDataBean records.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.ItemPersonDataBean
import com.hjq.http.config.IRequestApi

class ProjectPersonListApi: IRequestApi {
    /**
     * Each setter returns this instance, so calls can chain.
     */
    fun setProjectId(projectId: String): ProjectPersonListApi {
        this.projectId = projectId
        return this
    }

    fun setKeyValue(keyValue: String): ProjectPersonListApi {
        this.keyValue = keyValue
        return this
    }

    fun setPageNum(pageNum: String): ProjectPersonListApi {
        this.pageNum = pageNum
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/project/personne/list"
    }

    
    /**
     * Every value is a string and stays empty until its setter is called.
     */
    private var projectId = ""
    private var keyValue = ""
    /**
     * Fixed at ten with no setter, so each page holds at most ten records.
     */
    private var pageSize = "10"
    private var pageNum = ""


    /**
     * The current page is in records, while pages and total count the full result.
     */
    data class Bean(
        val countId: Any,
        val current: Int,
        val maxLimit: Any,
        val optimizeCountSql: Boolean,
        val orders: List<Any>,
        val pages: Int,
        val records: List<ItemPersonDataBean>,
        val searchCount: Boolean,
        val size: Int,
        val total: Int
    )


    /**
     * Only select is mutable, so a record's selection can change in place.
     */
    data class Record(
        val avatar: String,
        val borrowingAmount: String,
        val borrowingNum: Int,
        val businessLabel: Any,
        val createBy: String,
        val createTime: String,
        val dotWorkerHour: Int,
        val dotWorkerHourPrice: String,
        val dotWorkerOvertimePrice: String,
        val nickName: String,
        val phonenumber: String,
        val projectId: String,
        val projectName: Any,
        val projectPersonnelId: String,
        val role: Any,
        val settleAmount: String,
        val settleNum: Int,
        val shortWorkerHour: Int,
        val shortWorkerHourPrice: String,
        val shortWorkerOvertimePrice: String,
        val status: String,
        val teamMemberId: String,
        val type: Any,
        val unsettleWages: String,
        val userId: String,
        val wrapWorkerHour: Int,
        val wrapWorkerHourPrice: String,
        var select:Boolean,
        val wrapWorkerOvertimePrice: String
    )
    
}
