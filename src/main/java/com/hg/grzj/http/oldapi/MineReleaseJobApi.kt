/*
 * Builds a request for a paged list of recruitment posts at a fixed path. The request is filtered
 * by a user id and a status, and its page is chosen through chained setters. The nested data
 * classes describe the response: a page wrapper holds the records, and each record carries lists
 * of labels, requirements and pay methods.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class MineReleaseJobApi : IRequestApi {

    /**
     * Status and user id start as empty strings rather than null, but their setters accept null
     * and store it.
     */
    private var status: String? = ""
    private var userId: String? = ""
    /**
     * No setter exists for the page size, so every request keeps 10.
     */
    private var pageSize: Int? = 10
    /**
     * Paging starts at page 1 until setPageNum replaces it.
     */
    private var pageNum: Int? = 1

    /**
     * Each setter stores the value exactly as given and returns this, so calls can be chained in
     * any order.
     */
    fun setUserId(userId: String?): MineReleaseJobApi {
        this.userId = userId
        return this
    }

    fun setStatus(status: String?): MineReleaseJobApi {
        this.status = status
        return this
    }

    fun setPageNum(pageNum: Int?): MineReleaseJobApi {
        this.pageNum = pageNum
        return this
    }

    /**
     * The path is the same for every status and page number.
     */
    override fun getApi(): String {
        return "/labor/mobile/recruit/myList"
    }

    /**
     * The page wrapper puts the rows in records, beside the counters current, pages, size and
     * total. countId and maxLimit are typed Any.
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
     * Several fields come as a raw value paired with a matching Name field, such as unitValue and
     * unitValueName.
     */
    data class Record(
        val address: String,
        val addressName: String,
        val auditReason: String,
        val browseRecordNum: Int,
        val businessLabel: List<BusinessLabel>,
        val cityCode: String,
        val collectNum: Int,
        val collectStatus: Boolean,
        val contactRecordNum: Int,
        val applicatioNum: Int,
        val countyCode: Any,
        val createBy: String,
        val createTime: String,
        val dayNum: Int,
        val distance: Any,
        val endTime: Any,
        val introduce: String,
        val isCollect: Any,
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
        val recruitId: String,
        val recruitNumValue: String,
        val recruitNumValueName: String,
        val startTime: Any,
        val status: String,
        val statusName: String,
        val sysUser: Any,
        val title: String,
        val unitValue: String,
        val unitValueName: String,
        val workExperienceValue: String,
        val workExperienceValueName: String
    )

    /**
     * Holds three label tiers, each as an id and a name.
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

    /**
     * Holds plain key/value pairs, the same shape as PayMethodValue.
     */
    data class OtherRequirementsValue(
        val key: String,
        val value: String
    )

    data class PayMethodValue(
        val key: String,
        val value: String
    )
}
