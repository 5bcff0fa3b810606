/*
 * Describes a paged request for unsettled work records. Callers build it by chaining the setters
 * on one instance and then hand it to the HTTP layer, which takes the endpoint path from getApi.
 * The private fields hold the request's filter and paging values. Bean and Record give the shape
 * of the paged reply, where each entry of records is one Record.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UnsettledListApi: IRequestApi {
    private var projectId: String? = ""
    /**
     * Stays null until setPersonnelIds is called, and passing null later clears it again.
     */
    private var personnelIds: ArrayList<String>? = null
    private var beginTime: String? = ""
    private var endTime: String? = ""
    /**
     * Starts at page 1. Only setPageNum changes it, so fetching another page means updating this
     * same instance or rebuilding the other filters on a new one.
     */
    private var pageNum: Int = 1
    /**
     * No setter exists, so every request asks for pages of "10" entries. It is held as text,
     * unlike the Int pageNum.
     */
    private var pageSize: String? = "10"
    
    /**
     * 人员id[字符串数组]
     */
    fun setPersonnelIds(personnelIds: ArrayList<String>?):UnsettledListApi{
        // Each setter returns this so calls can chain, for example
        // UnsettledListApi().setProjectId(id).setPageNum(2).
        this.personnelIds = personnelIds
        return this
    }

    /**
     * 项目id
     */
    fun setProjectId(projectId: String?):UnsettledListApi{
        this.projectId = projectId
        return this
    }

    /**
     * 开始时间
     */
    fun setBeginTime(beginTime: String?):UnsettledListApi{
        this.beginTime = beginTime
        return this
    }

    /**
     * 结束时间
     */
    fun setEndTime(endTime: String?):UnsettledListApi{
        this.endTime = endTime
        return this
    }

    /**
     * 页码
     */
    fun setPageNum(pageNum: Int):UnsettledListApi{
        this.pageNum = pageNum
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/record/work/unsettledList"
    }

    /**
     * Paging wrapper around records, where current, size, pages and total place this page within
     * the full result.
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
        val avatar: String,
        val createBy: Any,
        val createTime: Any,
        val nickName: String,
        val overtimePrice: String,
        val phonenumber: Any,
        val photoList: Any,
        val projectId: String,
        val projectName: String,
        val projectPersonnelId: String,
        val recordWorkId: Any,
        val recordWorkTime: Any,
        val remark: Any,
        val status: Any,
        val teamMemberId: String,
        val totalPrice: String,
        val unsettleWages: String,
        val type: Int,
        val userId: String,
        val workNumber: Int,
        val workOvertime: Int,
        val workPrice: String,
        val workType: Any,
        val workTypeNum: Any
    )


}
