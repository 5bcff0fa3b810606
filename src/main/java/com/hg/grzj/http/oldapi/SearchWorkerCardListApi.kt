/*
 * Describes one search request to the path returned by getApi, for an HTTP library that takes
 * IRequestApi objects. A caller builds an instance and fills the private search fields through
 * chained setters. The nested data classes describe the paged reply: Bean holds paging totals and
 * a list of Record, and each Record can carry a list of BusinessLabel.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * Every field starts as null except pageNum and pageSize, which default to 1 and 10, so a request
 * built with no setter calls still carries page values.
 */
class SearchWorkerCardListApi: IRequestApi {

    /**
     * 需排除的工人卡id
     */
    private var excludeWorkerCardId: String? = null

    /**
     * 省份code
     */
    private var provinceCode: String? = null
    /**
     * 市code
     */
    private var cityCode: String? = null
    /**
     * 经验（如3-5年）
     */
    private var experience: String? = null
    /**
     * 距离范围（如0-10）
     */
    private var distanceRange: String? = null

    /**
     * 年龄范围
     */
    private var ageRange: ArrayList<String>? = null

    /**
     * 性格构成
     */
    private var characterComposition: List<Int>? = null

    /**
     * 用工性质
     */
    private var natureOfWork: ArrayList<String>? = null
    /**
     * 职务级别
     */
    private var jobLevel: ArrayList<String>? = null
    /**
     * 其他要求
     */
    private var otherRequirements: ArrayList<String>? = null
    /**
     * 工种
     */
    private var threeLabelIds: ArrayList<out Long?>? = null
    /**
     * 当前位置经度
     */
    private var currentLocationLongitude: String? = null
    /**
     * 当前位置维度
     */
    private var currentLocationDimension: String? = null
    /**
     * 当前页码
     */
    private var pageNum: Int? = 1
    /**
     * 页面显示数据条
     */
    private var pageSize: Int? = 10

    /**
     * Each setter returns this, so calls can be chained; passing null puts the field back to its
     * unset state.
     */
    fun setExcludeWorkerCardId(excludeWorkerCardId: String?): SearchWorkerCardListApi {
        this.excludeWorkerCardId = excludeWorkerCardId
        return  this
    }

    fun setProvinceCode(provinceCode: String?): SearchWorkerCardListApi {
        this.provinceCode = provinceCode
        return  this
    }

    fun setCityCode(cityCode: String?): SearchWorkerCardListApi {
        this.cityCode = cityCode
        return  this
    }
    fun setExperience(experience: String?): SearchWorkerCardListApi {
        this.experience = experience
        return  this
    }

    fun setDistanceRange(distanceRange: String?): SearchWorkerCardListApi {
        this.distanceRange = distanceRange
        return  this
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show up in this request; the same holds for the other list setters.
     */
    fun setAgeRange(ageRange: ArrayList<String>?): SearchWorkerCardListApi {
        this.ageRange = ageRange
        return  this
    }

    fun setCharacterComposition(characterComposition: List<Int>?): SearchWorkerCardListApi {
        this.characterComposition = characterComposition
        return  this
    }

    fun setNatureOfWork(natureOfWork: ArrayList<String>?): SearchWorkerCardListApi {
        this.natureOfWork = natureOfWork
        return  this
    }

    fun setJobLevel(jobLevel: ArrayList<String>?): SearchWorkerCardListApi {
        this.jobLevel = jobLevel
        return  this
    }

    fun setOtherRequirements(otherRequirements: ArrayList<String>?): SearchWorkerCardListApi {
        this.otherRequirements = otherRequirements
        return  this
    }

    /**
     * The declared type ArrayList<out Long?> accepts lists whose elements may be null, and it
     * accepts the list without a cast.
     */
    fun setThreeLabelIds(threeLabelIds: ArrayList<out Long?>?): SearchWorkerCardListApi {
        this.threeLabelIds = threeLabelIds
        return  this
    }

    fun setCurrentLocationLongitude(currentLocationLongitude: String?): SearchWorkerCardListApi {
        this.currentLocationLongitude = currentLocationLongitude
        return  this
    }

    fun setCurrentLocationDimension(currentLocationDimension: String?): SearchWorkerCardListApi {
        this.currentLocationDimension = currentLocationDimension
        return  this
    }

    /**
     * The parameter is a non-null Int even though the field is nullable, so once this request
     * exists the setter cannot clear the page number back to null.
     */
    fun setPageNum(pageNum: Int): SearchWorkerCardListApi {
        this.pageNum = pageNum
        return  this
    }

    /**
     * Like setPageNum, this takes a non-null Int and does not check the value, so zero or a
     * negative size is stored unchanged.
     */
    fun setPageSize(pageSize: Int): SearchWorkerCardListApi {
        this.pageSize = pageSize
        return  this
    }

    /**
     * The path is a fixed string and does not depend on any field, so every instance targets the
     * same endpoint.
     */
    override fun getApi(): String {
        return "/labor/mobile/userRefinement/searchWorkerCardList"
    }

    /**
     * Paging wrapper for the reply: current, pages, size and total are plain Ints, while records
     * is nullable, so callers must handle a null list as well as an empty one.
     */
    data class Bean(
        val countId: Any,
        val current: Int,
        val maxLimit: Any,
        val optimizeCountSql: Boolean,
        val orders: List<Any>,
        val pages: Int,
        val records: ArrayList<Record>?,
        val searchCount: Boolean,
        val size: Int,
        val total: Int
    )

    /**
     * Every property is a nullable var, so any value may be missing. characterComposition is a
     * String here, while the request sends it as a List of Int.
     */
    data class Record(
        var avatar: String?,
        var birthday: String?,
        var businessLabelList: List<BusinessLabel>?,
        var characterComposition: String?,
        var currentLocation: String?,
        var currentLocationDimension: String?,
        var currentLocationLongitude: String?,
        var distance: Double?,
        var introduce: String?,
        var isOnline: Boolean?,
        var old: String?,
        var seniority: String?,
        var sex: String?,
        var userId: String?,
        var workerCardId: String?,
        var recruitId: String?,
        var workerName: String?,
        var jobLevel: String?,
        var natureOfWork: String?,
        var unit: String?,
        var expectedWages: String?,
        var assembleLocation: String?
    )

    /**
     * Each label carries three id and name pairs, one, two and three, plus the fields createBy,
     * createTime, updateBy and updateTime, all as nullable Strings.
     */
    data class BusinessLabel(
        var businessId: String?,
        var businessLabelId: String?,
        var businessType: String?,
        var createBy: String?,
        var createTime: String?,
        var oneLabelId: String?,
        var oneLabelName: String?,
        var threeLabelId: String?,
        var threeLabelName: String?,
        var twoLabelId: String?,
        var twoLabelName: String?,
        var updateBy: String?,
        var updateTime: String?
    )

}
