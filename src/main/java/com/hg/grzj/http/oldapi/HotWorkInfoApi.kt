/*
 * Describes one request to the recruitment endpoint returned by getApi, along with data classes
 * for the records it returns. A caller creates the object and chains setters, each of which stores
 * one filter value and returns the same instance. The fields are never read inside this class, so
 * building the request object does no work beyond keeping those values.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class HotWorkInfoApi : IRequestApi {
    /**
     * Each field stays null until its setter runs, and a repeated call overwrites the earlier
     * value, so setters can be called in any order.
     */
    private var recruitId: String? = null
    private var provinceCode: String? = null
    private var cityCode: String? = null
    private var countyCode: String? = null
    private var lng: String? = null
    private var lat: String? = null
    private var jobType: String? = null

    /**
     * The path is fixed and does not depend on any of the stored filter values.
     */
    override fun getApi(): String {
        return "/labor/mobile/recruit/otherHotRecruitment"
    }

    /**
     * The setter returns this so calls chain, for example
     * HotWorkInfoApi().setRecruitId(id).setLng(x).setLat(y); it accepts null and stores it
     * unchanged.
     */
    fun setRecruitId(recruitId: String?): HotWorkInfoApi {
        this.recruitId = recruitId
        return this
    }

    fun setPCode(provinceCode: String?): HotWorkInfoApi {
        this.provinceCode = provinceCode
        return this
    }

    fun setCCode(cityCode: String?): HotWorkInfoApi {
        this.cityCode = cityCode
        return this
    }

    fun setACode(countyCode: String?): HotWorkInfoApi {
        this.countyCode = countyCode
        return this
    }

    /**
     * The longitude is kept as a String exactly as given, with no parsing or range check here.
     */
    fun setLng(currentLocationLongitude: String?): HotWorkInfoApi {
        this.lng = currentLocationLongitude
        return this
    }

    /**
     * The argument is stored in lat without conversion, mirroring setLng.
     */
    fun setLat(currentLocationDimension: String?): HotWorkInfoApi {
        this.lat = currentLocationDimension
        return this
    }

    fun setJobType(jobType: String?): HotWorkInfoApi {
        this.jobType = jobType
        return this
    }


    /**
     * Bean describes one returned recruitment record; its label, requirement, pay-method and user
     * fields use the CardListApi types rather than the nested classes declared below.
     */
    data class Bean(
        val address: String,
        val addressName: String,
        val auditReason: Any,
        val browseRecordNum: Int,
        val businessLabel: List<CardListApi.BusinessLabel>,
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
        val otherRequirementsValue: List<CardListApi.OtherRequirementsValue>,
        val payMethodValue: List<CardListApi.PayMethodValue>,
        val personnelStructureValue: String,
        val personnelStructureValueName: String,
        val provinceCode: String,
        val recruitId: String,
        val recruitNumValue: String,
        val recruitNumValueName: String,
        val startTime: String,
        val status: String,
        val statusName: String,
        val sysUser: CardListApi.SysUser,
        val title: String,
        val unitValue: String,
        val unitValueName: String,
        val workExperienceValue: String,
        val workExperienceValueName: String
    )

    /**
     * Only the businessLabelId and threeLabel fields are typed String; the rest are Any, so they
     * accept whatever value shape arrives.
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

    /**
     * Most fields are Any, so values of any type are accepted without a fixed shape; only admin,
     * authStatus, avatar, nickName, userId and userName have concrete types.
     */
    data class SysUser(
        val admin: Boolean,
        val appUserRole: Any,
        val authStatus: String,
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
        val phonenumber: Any,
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
}
