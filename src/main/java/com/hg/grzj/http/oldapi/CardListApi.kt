/*
 * Describes a paged query for recruitment postings. The class supplies a fixed endpoint path
 * through getApi and keeps the filter, location and paging values in private fields, which chained
 * setters fill in. The nested data classes give the shape of a paged reply: Bean wraps a list of
 * Record items, and each Record holds business labels, key/value requirement and pay lists, and
 * the posting user as a SysUser. Setters can be called in any order, because each one writes only
 * its own field.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class CardListApi : IRequestApi {

    /**
     * Paging envelope: records holds the items of one page, while current, pages, size and total
     * carry the paging counters around them.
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
     * One posting, where coded fields such as unitValue or workExperienceValue come paired with a
     * matching Name field for display, and wages come as both a text and a value form.
     */
    data class Record(
        val address: String,
        val addressName: String,
        val auditReason: Any,
        val browseRecordNum: Int,
        val businessLabel: List<BusinessLabel>,
        val cityCode: String,
        val collectNum: Int,
        val collectStatus: Boolean,
        val contactRecordNum: Int,
        val countyCode: String,
        val createBy: String,
        val createTime: String,
        val updateTime: String,
        val dayNum: Int,
        val distance: String,
        val endTime: String,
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
        val startTime: String,
        val status: String,
        val statusName: String,
        val sysUser: SysUser,
        val title: String,
        val unitValue: String,
        val unitValueName: String,
        val workExperienceValue: String,
        val workExperienceValueName: String
    )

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
     * Plain key/value pair, kept as a separate type from PayMethodValue even though both have the
     * same two string fields.
     */
    data class OtherRequirementsValue(
        val key: String,
        val value: String
    )

    data class PayMethodValue(
        val key: String,
        val value: String
    )

    /**
     * Posting user, where only admin, avatar, nickName, phonenumber, userId and userName have
     * concrete types and the other fields are typed Any.
     */
    data class SysUser(
        val admin: Boolean,
        val appUserRole: Any,
        val avatar: String,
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
        val userId: String,
        val userName: String,
        val userType: Any
    )

    /**
     * Each setter assigns its field and returns this, so a whole request can be built as one call
     * chain.
     */
    private var isRecommend = false
    fun setRecommend(isRecommend: Boolean): CardListApi {
        this.isRecommend = isRecommend
        return this
    }
    private var provinceCode: String? = null
    fun setPCode(provinceCode: String?): CardListApi {
        this.provinceCode = provinceCode
        return this
    }
    private var cityCode: String? = null
    fun setCCode(cityCode: String?): CardListApi {
        this.cityCode = cityCode
        return this
    }
    private var countyCode: String? = null
    fun setACode(countyCode: String?): CardListApi {
        this.countyCode = countyCode
        return this
    }
    /**
     * pageSize has no setter, so every request built from this class keeps a page size of 10.
     */
    private var pageSize = 10
    /**
     * name and baseType start as "1" rather than null, and passing null to their setters clears
     * them.
     */
    private var name: String? = "1"
    fun setName(name: String?): CardListApi {
        this.name = name
        return this
    }
    private var baseType: String? = "1"
    fun setBaseType(baseType: String?): CardListApi {
        this.baseType = baseType
        return this
    }
    private var jobType: String? = null
    fun setJobType(jobType: String?): CardListApi {
        this.jobType = jobType
        return this
    }
    /**
     * Longitude and latitude are stored as strings and stay null until setLng and setLat are
     * called.
     */
    private var lng: String? = null

    /**
     * 设置经度
     */
    fun setLng(currentLocationLongitude: String?): CardListApi {
        this.lng = currentLocationLongitude
        return this
    }

    private var lat: String? = null

    /**
     * 设置纬度
     */
    fun setLat(currentLocationDimension: String?): CardListApi {
        this.lat = currentLocationDimension
        return this
    }

    /**
     * pageNum starts at 1, and a caller asks for later pages by setting a higher number, or null
     * to clear it.
     */
    private var pageNum: Int? = 1
    fun setPageNum(pageNum: Int?): CardListApi {
        this.pageNum = pageNum
        return this
    }

    /**
     * The path is constant, so none of the filter or paging fields are built into it.
     */
    override fun getApi(): String {
        return "/labor/mobile/recruit/list"
    }
}
