/*
 * Describes a request that posts a job-seeking entry to the path "/labor/mobile/find/job/add",
 * along with the typed shape of its reply. Callers build the request by chaining setters. Each
 * setter stores one value, which may be null, and returns the same instance, so call order does
 * not matter and a repeated call replaces the earlier value. The nested request beans hold
 * key/value pairs and start/end pairs for the list fields. ResultBean and its nested classes
 * mirror the reply, using Any where a field has no fixed type here.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ContinueWorkApi : IRequestApi {

    /**
     * Distance and coordinates are kept as strings with no parsing or range check, so whatever
     * text the caller supplies is stored as is.
     */
    private var distance: String? = null

    private var lat:String? = null

    private var lng:String? = null

    /**
     * The setters store the list reference rather than a copy, so changes the caller later makes
     * to that list are seen through this object.
     */
    private var findJobType: ArrayList<RequestBean>? = null

    private var otherRequire: ArrayList<RequestBean>? = null

    private var labelId: ArrayList<RequestBean>? = null

    private var timeRange: ArrayList<RequestTimeRangeBean>? = null

    /**
     * Returns a path rather than a full URL, so the request relies on the base address configured
     * for the HTTP client.
     */
    override fun getApi(): String {
        return "/labor/mobile/find/job/add"
    }

    /**
     * Returning this lets calls chain, for example ContinueWorkApi().setLat(a).setLng(b).
     */
    fun setDistance(distance: String?): ContinueWorkApi {
        this.distance = distance
        return this
    }

    fun setLat(lat: String?): ContinueWorkApi {
        this.lat = lat
        return this
    }

    fun setLng(lng: String?): ContinueWorkApi {
        this.lng = lng
        return this
    }

    /**
     * A null argument clears any time ranges set earlier.
     */
    fun setTimeRange(timeRange: ArrayList<RequestTimeRangeBean>?): ContinueWorkApi {
        this.timeRange = timeRange
        return this
    }

    fun setFindJobType(findJobType: ArrayList<RequestBean>?): ContinueWorkApi {
        this.findJobType = findJobType
        return this
    }

    fun setOtherRequire(otherRequire: ArrayList<RequestBean>?): ContinueWorkApi {
        this.otherRequire = otherRequire
        return this
    }

    fun setLabelId(labelId: ArrayList<RequestBean>?): ContinueWorkApi {
        this.labelId = labelId
        return this
    }


    /**
     * Both parts are nullable and mutable, so a pair with a null key is accepted unchanged.
     */
    data class RequestBean(var key: String?, var value: String?)

    /**
     * Start and end are free text; nothing checks their format or that the start comes before the
     * end.
     */
    data class RequestTimeRangeBean(var startTime: String?, var endTime: String?)


    /**
     * Only address, findJobId and otherRequire are typed Any; every other field uses a concrete,
     * non-null type.
     */
    data class ResultBean(
        val address: Any,
        val distance: String,
        val findJobId: Any,
        val findJobType: List<FindJobType>,
        val labelId: List<LabelId>,
        val lat: String,
        val lng: String,
        val otherRequire: Any,
        val recruitVoList: List<RecruitVo>,
        val timeRange: List<TimeRange>
    )

    data class FindJobType(
        val key: String,
        val value: String
    )

    data class LabelId(
        val key: String,
        val value: String
    )

    /**
     * Wage bounds appear twice, as maxWages/minWages and as maxWagesValue/minWagesValue, all typed
     * as strings.
     */
    data class RecruitVo(
        val address: Any,
        val addressName: String,
        val auditReason: Any,
        val browseRecordNum: Int,
        val businessLabel: List<BusinessLabel>,
        val cityCode: Any,
        val collectNum: Int,
        val collectStatus: Boolean,
        val contactRecordNum: Int,
        val countyCode: Any,
        val createBy: String,
        val createTime: Any,
        val dayNum: Int,
        val distance: String,
        val endTime: Any,
        val findJobName: String,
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
        val provinceCodeName: Any,
        val recruitId: String,
        val recruitNumValue: String,
        val recruitNumValueName: String,
        val startTime: Any,
        val status: Any,
        val statusName: Any,
        val sysUser: SysUser,
        val title: String,
        val unitValue: String,
        val unitValueName: String,
        val updateTime: String,
        val workExperienceValue: String,
        val workExperienceValueName: String
    )

    data class TimeRange(
        val endTime: String,
        val startTime: String
    )

    /**
     * The one- and two-level label ids and names are typed Any, while the three-level id and name
     * are strings.
     */
    data class BusinessLabel(
        val businessId: Any,
        val businessLabelId: String,
        val businessType: Any,
        val createBy: Any,
        val createTime: Any,
        val oneLabelId: Any,
        val oneLabelName: Any,
        val threeLabelId: String,
        val threeLabelName: String,
        val twoLabelId: Any,
        val twoLabelName: Any,
        val updateBy: Any,
        val updateTime: Any
    )

    data class OtherRequirementsValue(
        val key: String,
        val value: String
    )

    data class PayMethodValue(
        val key: String,
        val value: String
    )

    /**
     * Only nickName, phonenumber and userName have a concrete type; every other user field is Any.
     */
    data class SysUser(
        val admin: Any,
        val appUserRole: Any,
        val authStatus: Any,
        val avatar: Any,
        val createBy: Any,
        val createTime: Any,
        val delFlag: Any,
        val dept: Any,
        val deptId: Any,
        val email: Any,
        val loginDate: Any,
        val loginIp: Any,
        val nickName: String,
        val openid: Any,
        val phonenumber: String,
        val postIds: Any,
        val remark: Any,
        val roleId: Any,
        val roleIds: Any,
        val roles: Any,
        val secretKey: Any,
        val sex: Any,
        val status: Any,
        val unionid: Any,
        val updateBy: Any,
        val updateTime: Any,
        val userId: Any,
        val userName: String,
        val userType: Any
    )
}
