/*
 * Describes the request for the "/labor/mobile/collect/list" endpoint and the shape of its paged
 * reply. Callers set filter values through setters that return the same instance, so calls can be
 * chained before the request is sent. The nested data classes form the reply tree: Bean holds a
 * list of Record, and each Record carries one RecruitVo and one WorkerCardBriefVo.
 * WorkerCardBriefVo uses this file's BusinessLabel, while RecruitVo types its labels as
 * CollectListApi.BusinessLabel.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class CollectPersonApi : IRequestApi {

    /**
     * Each string field starts as an empty string, but its setter accepts null, so after a call
     * the field may hold null instead of "".
     */
    private var type: String? = ""
    private var recruitId: String? = ""
    private var lng: String? = ""
    private var lat: String? = ""
    /**
     * Starts at 1, so a first-page request needs no setPage call.
     */
    private var pageNum: Int = 1

    /**
     * Stores the value as given, with no range check, so zero or negative pages pass through
     * unchanged. For example, CollectPersonApi().setPage(2).setType(t) returns the same object
     * with both values set.
     */
    fun setPage(pageNum: Int): CollectPersonApi {
        this.pageNum = pageNum
        return this
    }

    fun setType(type: String?): CollectPersonApi {
        this.type = type
        return this
    }

    fun setRecruitId(recruitId: String?): CollectPersonApi {
        this.recruitId = recruitId
        return this
    }
    fun setLat(lat: String?): CollectPersonApi {
        this.lat = lat
        return this
    }
    fun setLng(lng: String?): CollectPersonApi {
        this.lng = lng
        return this
    }
    /**
     * The path is fixed and does not depend on any field that has been set.
     */
    override fun getApi(): String {
        return "/labor/mobile/collect/list"
    }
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
        val updateTime: String,
    )

    data class PayMethodValue(
        val key: String,
        val value: String
    )

    data class OtherRequirementsValue(
        val key: String,
        val value: String
    )

    /**
     * Several fields, such as address, auditReason, distance, isCollect and sysUser, are typed
     * Any. Readers must check or cast them before using them as a concrete type.
     */
    data class RecruitVo(
        val address: Any,
        val addressName: String,
        val auditReason: Any,
        val browseRecordNum: Int,
        val businessLabel: List<CollectListApi.BusinessLabel>,
        val cityCode: String,
        val collectNum: Int,
        val collectStatus: Boolean,
        val contactRecordNum: Int,
        val contactsName: String,
        val countyCode: String,
        val createBy: String,
        val createTime: String,
        val dayNum: Int,
        val distance: Any,
        val endTime: String,
        val findJobName: Any,
        val introduce: String,
        val isChange: Boolean,
        val isCollect: Any,
        val isPerfect: Int,
        val jobType: String,
        val lat: String,
        val lng: String,
        val maxWages: String,
        val maxWagesValue: String,
        val minWages: String,
        val minWagesValue: String,
        val otherRequirementsValue: List<OtherRequirementsValue>,
        val payMethodValue: List<PayMethodValue>,
        val personnelStructureValue: String,
        val personnelStructureValueName: String,
        val provinceCode: String,
        val provinceCodeName: String,
        val recruitId: String,
        val recruitNumValue: String,
        val recruitNumValueName: String,
        val startTime: String,
        val status: String,
        val statusName: String,
        val sysUser: Any,
        val title: String,
        val unitValue: String,
        val unitValueName: String,
        val updateTime: String,
        val workExperienceValue: String,
        val workExperienceValueName: String
    )

    /**
     * Here distance is a String, while RecruitVo types its own distance as Any.
     */
    data class WorkerCardBriefVo(
        val avatar: String,
        val birthday: String,
        val businessLabelList: List<BusinessLabel>,
        val characterComposition: Int,
        val contactNumber: String,
        val currentLocation: String,
        val currentLocationDimension: String,
        val currentLocationLongitude: String,
        val distance: String,
        val expectedWages: String,
        val introduce: Any,
        val isOnline: Boolean,
        val nickName: String,
        val old: Int,
        val seniority: Int,
        val sex: String,
        val unit: String,
        val userId: String,
        val workerCardId: String,
        val workerName: String
    )

    /**
     * Links one collect entry to its user, to the recruit post it points to, and to a worker card
     * summary.
     */
    data class Record(
        val collectId: String,
        val createBy: String,
        val createTime: String,
        val isContact: Boolean,
        val recruitId: String,
        val recruitVo: RecruitVo,
        val type: String,
        val userId: String,
        val workerCardBriefVo: WorkerCardBriefVo
    )

    /**
     * The paging envelope: current is the page number, size is the page length, pages and total
     * give the overall counts, and records holds only this page's entries.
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
}
