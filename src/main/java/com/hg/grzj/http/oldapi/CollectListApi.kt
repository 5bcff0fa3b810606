/*
 * Describes one request to the collect-list endpoint and the shape of its paged reply. Callers
 * build the request by chaining the setters, which fill private fields with defaults of page 1 and
 * empty strings. The nested data classes mirror the response: Bean wraps a page of Record entries,
 * each holding a RecruitVo that carries label and key/value lists.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class CollectListApi : IRequestApi {
    /**
     * Returns a fixed relative path with no host or query part, so every instance targets the same
     * endpoint whatever its fields hold.
     */
    override fun getApi(): String {
        return "/labor/mobile/collect/list"
    }


    /**
     * Starts at 1 when setPage is never called. setPage does no range check, so 0 or negative
     * numbers are stored as given.
     */
    private var pageNum = 1
    /**
     * Each setter returns this so calls chain, e.g. CollectListApi().setPage(2).setType(t) yields
     * one object with both fields set.
     */
    fun setPage(pageNum: Int): CollectListApi {
        this.pageNum = pageNum
        return this
    }

    /**
     * Type, recruitId, lat and lng all default to empty strings and are stored without checks.
     */
    private var type = ""
    fun setType(type: String): CollectListApi {
        this.type = type
        return this
    }

    private var recruitId = ""
    fun setRecruitId(recruitId: String): CollectListApi {
        this.recruitId = recruitId
        return this
    }

    /**
     * Coordinates are kept as strings, so no numeric parsing or validation happens here.
     */
    private var lat = ""
    fun setLat(lat: String): CollectListApi {
        this.lat = lat
        return this
    }

    private var lng = ""
    fun setLng(lng: String): CollectListApi {
        this.lng = lng
        return this
    }


    /**
     * Holds one page of results: records carries the entries, while current, size, pages and total
     * describe paging. Fields typed Any accept whatever JSON value arrives.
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
     * One collected entry, with recruitVo nesting the full details.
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
        val workerCardBriefVo: Any
    )

    data class RecruitVo(
        val address: Any,
        val addressName: String,
        val auditReason: Any,
        val browseRecordNum: Int,
        val businessLabel: List<BusinessLabel>,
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
     * Carries three label levels, each as an id and name pair.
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

    data class OtherRequirementsValue(
        val key: String,
        val value: String
    )

    /**
     * Has the same shape as OtherRequirementsValue but is a distinct type, so a list of one cannot
     * be assigned to the other.
     */
    data class PayMethodValue(
        val key: String,
        val value: String
    )
}
