/*
 * Describes one request to a fixed relative path through the IRequestApi interface, holding a page
 * number, status and recruit id that callers set through chained setters. The nested data classes
 * describe a paged response: a Bean wraps Record entries, each Record nests a WorkerCardBriefVo,
 * and that holds BusinessLabel entries.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class BossWorkApplicationApi : IRequestApi {
    /**
     * Defaults to 1, and status and recruitId default to empty strings, until their setters run.
     */
    private var pageNum:Int = 1
    private var status:String = ""
    private var recruitId:String = ""

    /**
     * Each setter overwrites one field and returns this same instance, so calls chain, as in
     * BossWorkApplicationApi().setPageNum(2).setStatus(s).
     */
    fun setPageNum(pageNum: Int):BossWorkApplicationApi {
        this.pageNum = pageNum
        return this
    }

    fun setStatus(status: String):BossWorkApplicationApi {
        this.status = status
        return this
    }

    fun setRecruitId(recruitId: String):BossWorkApplicationApi {
        this.recruitId = recruitId
        return this
    }

    /**
     * The path is constant; none of the fields change it.
     */
    override fun getApi(): String {
        return "/labor/mobile/application/employerList"
    }

    /**
     * Page wrapper: records carries the entries, while current, size, pages and total are integer
     * counters; fields typed Any accept whatever value parsing yields.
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
     * One application entry, with the worker's brief card nested in workerCardBriefVo.
     */
    data class Record(
        val address: String,
        val applicationId: String,
        val bossUserId: String,
        val jobContent: String,
        val jobTime: String,
        val lat: String,
        val lng: String,
        val payMethod: String,
        val recruitId: String,
        val signFlag: Int,
        val status: Int,
        val title: String,
        val wages: String,
        val wagesUnit: String,
        val createTime: String,
        val workerCardBriefVo: WorkerCardBriefVo,
        val workerUserId: String
    )

    data class WorkerCardBriefVo(
        val addressName: Any,
        val assembleLocation: Any,
        val avatar: String,
        val birthday: Any,
        val businessLabelList: List<BusinessLabel>,
        val characterComposition: Any,
        val cityCode: String,
        val contactNumber: String,
        val countyCode: String,
        val currentLocation: String,
        val currentLocationDimension: String,
        val currentLocationLongitude: String,
        val distance: Any,
        val expectedWages: String,
        val introduce: String,
        val isOnline: Boolean,
        val nickName: String,
        val old: Any,
        val provinceCode: String,
        val seniority: Any,
        val sex: String,
        val unit: String,
        val userId: String,
        val workerCardId: String,
        val workerName: String
    )

    /**
     * Labels come in three levels, each with its own id and name pair.
     */
    data class BusinessLabel(
        val businessId: String,
        val businessLabelId: String,
        val businessType: String,
        val createBy: String,
        val createTime: String,
        val oneLabelId: String,
        val oneLabelName: String,
        val threeLabelId: String,
        val threeLabelName: String,
        val twoLabelId: String,
        val twoLabelName: String,
        val updateBy: String,
        val updateTime: String
    )
}
