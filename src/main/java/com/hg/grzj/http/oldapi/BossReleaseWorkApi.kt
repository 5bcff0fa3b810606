/*
 * Describes one paged request to the application record list endpoint, together with the data
 * classes a response is read into. The only request state is pageNum. getApi supplies a fixed
 * path. A response nests Bean, which holds a page of Record entries. Each Record holds one
 * RecruitVo, which in turn holds lists of key/value pairs.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 雇主身份的招工记录
 */
class BossReleaseWorkApi : IRequestApi {
    /**
     * Nullable and starts at 1, so a request built without calling setPageNum still carries page
     * 1.
     */
    private var pageNum: Int? = 1
    /**
     * Stores the value as given, null included, and returns this so the call can be chained onto
     * construction.
     */
    fun setPageNum(pageNum: Int?): BossReleaseWorkApi {
        this.pageNum = pageNum
        return this
    }
    /**
     * The path is constant and does not change with pageNum.
     */
    override fun getApi(): String {
        return "/labor/mobile/application/applicationRecordList"
    }

    /**
     * Page wrapper: records holds the entries of one page, while current, pages, size and total
     * describe where that page sits in the full result.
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
     * One application entry, linking applicationId and recruitId to the boss and worker user ids.
     * status is an Int, while both evaluate statuses are Strings.
     */
    data class Record(
        val address: String,
        val applicationId: String,
        val bossUserId: String,
        val createTime: String,
        val employerEvaluateStatus: String,
        val jobContent: String,
        val jobTime: String,
        val lat: String,
        val lng: String,
        val payMethod: String,
        val recruitId: String,
        val recruitVo: RecruitVo,
        val signFlag: Any,
        val status: Int,
        val title: String,
        val wages: String,
        val wagesUnit: String,
        val workEvaluateStatus: String,
        val workerCardBriefVo: Any,
        val workerUserId: String
    )

    /**
     * Many settings appear as a Value/ValueName pair, and wages appear both as maxWages/minWages
     * and as their *Value strings.
     */
    data class RecruitVo(
        val address: Any,
        val addressName: String,
        val applicatioNum: Int,
        val auditReason: Any,
        val browseRecordNum: Any,
        val businessLabel: Any,
        val cityCode: String,
        val collectNum: Any,
        val collectStatus: Boolean,
        val contactNumber: Any,
        val contactRecordId: Any,
        val contactRecordNum: Any,
        val contactsName: String,
        val countyCode: String,
        val createBy: String,
        val createName: Any,
        val createTime: String,
        val dayNum: Int,
        val distance: Any,
        val endTime: String,
        val findJobName: Any,
        val introduce: String,
        val isApplication: Boolean,
        val isChange: Boolean,
        val isCollect: Any,
        val isContact: Boolean,
        val isPerfect: Int,
        val isfeedback: Boolean,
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
        val provinceCodeName: Any,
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
     * Key/value pair used in RecruitVo.otherRequirementsValue.
     */
    data class OtherRequirementsValue(
        val key: String,
        val value: String
    )

    /**
     * Key/value pair used in RecruitVo.payMethodValue.
     */
    data class PayMethodValue(
        val key: String,
        val value: String
    )
}
