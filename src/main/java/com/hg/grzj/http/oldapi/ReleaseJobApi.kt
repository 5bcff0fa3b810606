/*
 * Builds the parameters for a request to a fixed recruit-add path. A caller creates one instance
 * and chains setters, each storing one value and returning the same object, so calls can be joined
 * in any order. The request library reads the path from getApi. Bean is a nested record of a
 * recruit entry that mixes fixed-type fields with Any-typed ones.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.BusinessLabelBean
import com.hjq.http.config.IRequestApi

class ReleaseJobApi : IRequestApi {
    /**
     * Returns the same relative path for every instance, whatever values the setters hold.
     */
    override fun getApi(): String = "/labor/mobile/recruit/add"

    /**
     * String fields start as empty strings, so a value never set stays "" while one set through a
     * setter may become null.
     */
    private var cityCode: String? = ""
    private var countyCode: String? = ""
    private var contactsName: String? = ""
    private var recruitId: String? = ""
    private var provinceCode: String? = ""
    private var lng: String? = ""
    private var lat: String? = ""
    private var startTime: String? = ""
    private var endTime: String? = ""
    private var introduce: String? = ""
    private var addressName: String? = ""
    /**
     * Unlike the string fields, the label list starts as null, not as an empty list.
     */
    private var businessLabel :ArrayList<BusinessLabelBean>?= null

    fun setCityCode(cityCode: String?): ReleaseJobApi {
        this.cityCode = cityCode
        return this
    }

    /**
     * Stores into countyCode, even though the setter's name does not say so.
     */
    fun setACode(countyCode: String?): ReleaseJobApi {
        this.countyCode = countyCode
        return this
    }

    /**
     * Writes contactsName; the setter's name differs from the field it fills.
     */
    fun setContractName(contactsName: String?): ReleaseJobApi {
        this.contactsName = contactsName
        return this
    }

    fun setRecruitId(recruitId: String?): ReleaseJobApi {
        this.recruitId = recruitId
        return this
    }

    fun setProvinceCode(provinceCode: String?): ReleaseJobApi {
        this.provinceCode = provinceCode
        return this
    }

    fun setLng(lng: String?): ReleaseJobApi {
        this.lng = lng
        return this
    }

    fun setLat(lat: String?): ReleaseJobApi {
        this.lat = lat
        return this
    }

    /**
     * Fills addressName; no separate address field exists on the request side.
     */
    fun setAddress(address: String?): ReleaseJobApi {
        this.addressName = address
        return this
    }

    fun setStartTime(startTime: String?): ReleaseJobApi {
        this.startTime = startTime
        return this
    }

    fun setEndTime(endTime: String?): ReleaseJobApi {
        this.endTime = endTime
        return this
    }

    fun setIntroduce(introduce: String?): ReleaseJobApi {
        this.introduce = introduce
        return this
    }

    fun setBusinessLabel(businessLabel: ArrayList<BusinessLabelBean>?): ReleaseJobApi {
        // Keeps the caller's list reference, so later changes the caller makes to that list are
        // seen here.
        this.businessLabel= businessLabel
        return this
    }

    /**
     * Fields typed Any take a value of any kind, while the String and Int fields fix their types;
     * none is declared nullable.
     */
    data class Bean(
        val address: Any,
        val addressName: Any,
        val auditReason: Any,
        val cityCode: Any,
        val countyCode: Any,
        val createBy: String,
        val createTime: String,
        val dayNum: Int,
        val distance: Any,
        val endTime: String,
        val fullText: String,
        val introduce: String,
        val lat: String,
        val lng: String,
        val maxWagesValue: Any,
        val minWagesValue: Any,
        val otherRequirementsValue: Any,
        val payMethodValue: Any,
        val personnelStructureValue: Any,
        val personnelStructureValueName: Any,
        val provinceCode: String,
        val recruitId: String,
        val recruitNumValue: Any,
        val recruitNumValueName: Any,
        val startTime: String,
        val status: String,
        val title: String,
        val unitValue: Any,
        val unitValueName: Any,
        val updateBy: String,
        val updateTime: String,
        val workExperienceValue: Any,
        val workExperienceValueName: Any,
    )
}
