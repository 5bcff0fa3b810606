/*
 * Builds the filtered request for the advance list endpoint and models its paged reply. The
 * chained setters fill the filter fields before the request is sent. Bean describes one page of
 * the result, and each entry in its records is a Record.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class PersonWaterFlowListApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/settle/advance/list"
    }

    private var personnelIds: ArrayList<String>? = null
    fun setPersonnelIds(personnelIds: ArrayList<String>?): PersonWaterFlowListApi {
        this.personnelIds = personnelIds
        return this
    }

    private var projectId: String? = ""
    fun setProjectId(projectId: String?): PersonWaterFlowListApi {
        this.projectId = projectId
        return this
    }

    private var settleAdvanceTime: String? = ""
    fun setSettleAdvanceTime(settleAdvanceTime: String?): PersonWaterFlowListApi {
        this.settleAdvanceTime = settleAdvanceTime
        return this
    }

    private var type: String? = ""
    fun setType(type: String?): PersonWaterFlowListApi {
        this.type = type
        return this
    }

    private var settleAdvanceType: String? = ""
    fun setSettleAdvanceType(settleAdvanceType: String?): PersonWaterFlowListApi {
        this.settleAdvanceType = settleAdvanceType
        return this
    }

    /**
     * pageSize has no setter, so every request asks for "10" as text. pageNum is an Int starting
     * at 1, and callers move to another page by calling setPageNum again.
     */
    private var pageSize: String? = "10"
    private var pageNum: Int = 1
    fun setPageNum(pageNum: Int): PersonWaterFlowListApi {
        this.pageNum = pageNum
        return this
    }

    /**
     * Fields typed Any accept whatever shape the parser finds, since nothing here fixes their
     * structure.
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

    /**
     * All Record fields are non-null, unlike the request's fields. Here type is an Int, while the
     * request sends type as text.
     */
    data class Record(
        val amount: String,
        val avatar: String,
        val recordWorkId: String,
        val createBy: String,
        val createTime: String,
        val nickName: String,
        val phonenumber: String,
        val photoList: Any,
        val pictures: Any,
        val projectId: String,
        val projectPersonnelId: String,
        val remark: String,
        val settleAdvanceId: String,
        val settleAdvanceTime: String,
        val settleAdvanceType: String,
        val status: String,
        val type: Int,
        val userId: String
    )

}
