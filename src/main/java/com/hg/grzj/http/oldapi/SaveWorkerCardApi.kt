/*
 * Builds the request for the worker card endpoint. A caller creates the object, chains the setters
 * to fill the fields it needs, and hands it to the hjq http library. The library takes the path
 * from getApi and sends the private fields as request parameters. Every field starts as null, and
 * each setter only overwrites its own field, so calls can come in any order and a repeated call
 * replaces the earlier value. The nested data class is declared here but is not the element type
 * of either list field.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.BusinessLabelBean
import com.hjq.http.config.IRequestApi

/**
 * @Describe    修改个人信息接口
 */
class SaveWorkerCardApi : IRequestApi {

    /**
     * Fixed relative path, the same for every instance whatever fields are set.
     */
    override fun getApi(): String {
        return "/labor/mobile/userRefinement/add"
    }

    /** 省份编码 */
    private var provinceCode: String? = null

    /** 城市编码 */
    private var cityCode: String? = null

    /** 短信验证码 */
    private var smsCode: String? = null

    /** 区县 */
    private var countyCode: String? = null

    /** id */
    private var workerCardId: String? = null

    /** 姓名 */
    private var workerName: String? = null

    /** 行业经验年限 */
    private var seniority: String? = null

    /** 行业最高职位 */
    private var jobLevel: String? = null

    /** 工作地点经度 */
    private var currentLocationLongitude: String? = null

    /** 工作地点纬度 */
    private var currentLocationDimension: String? = null

    /** 当前所在工作地点 */
    private var currentLocation: String? = null

    /** 期望薪资 */
    private var expectedWages: String? = null

    /** 期望薪资单位 */
    private var unit: String? = null

    /** 紧急联系电话 */
    private var contactNumber: String? = null

    /** 工作性质 */
    private var natureOfWork: String? = null

    /** 性格特征 */
    private var characterComposition: String? = null

    /** 出生年月 */
    private var birthday: String? = null

    /**
     * Has no description in this class; it is filled only through setStatus and goes out like the
     * other fields.
     */
    private var status: String? = null

    /** 性别 */
    private var sex: String? = null


    /**
     * Stays null unless setBusinessLabelList is called; an empty list is stored as given.
     */
    private var businessLabelList: List<BusinessLabelBean>? = null

    /**
     * Uses the ExpectedLocation type nested in WorkerCardDetailsApi, not the
     * ExpectedLocationListData declared below.
     */
    private var expectedLocationList: List<WorkerCardDetailsApi.ExpectedLocation>? = null


    /**
     * Like every setter here, it stores the argument as is, with no validation and null allowed,
     * and returns this so calls can be chained.
     */
    fun setProvinceCode(provinceCode: String?): SaveWorkerCardApi {
        this.provinceCode = provinceCode
        return this
    }

    fun setCityCode(cityCode: String?): SaveWorkerCardApi {
        this.cityCode = cityCode
        return this
    }

    fun setSmsCode(smsCode: String?): SaveWorkerCardApi {
        this.smsCode = smsCode
        return this
    }

    fun setCountyCode(countyCode: String?): SaveWorkerCardApi {
        this.countyCode = countyCode
        return this
    }

    /**
     * Stays null unless set; this class sends it like any other field and never branches on it.
     */
    fun setWorkerCardId(workerCardId: String?): SaveWorkerCardApi {
        this.workerCardId = workerCardId
        return this
    }

    fun setWorkerName(workerName: String?): SaveWorkerCardApi {
        this.workerName = workerName
        return this
    }

    fun setSeniority(seniority: String?): SaveWorkerCardApi {
        this.seniority = seniority
        return this
    }

    fun setJobLevel(jobLevel: String?): SaveWorkerCardApi {
        this.jobLevel = jobLevel
        return this
    }

    /**
     * Longitude and currentLocationDimension are separate strings, and nothing here checks that
     * both are set together or that they parse as numbers.
     */
    fun setCurrentLocationLongitude(currentLocationLongitude: String?): SaveWorkerCardApi {
        this.currentLocationLongitude = currentLocationLongitude
        return this
    }

    fun setCurrentLocationDimension(currentLocationDimension: String?): SaveWorkerCardApi {
        this.currentLocationDimension = currentLocationDimension
        return this
    }

    fun setCurrentLocation(currentLocation: String?): SaveWorkerCardApi {
        this.currentLocation = currentLocation
        return this
    }

    fun setExpectedWages(expectedWages: String?): SaveWorkerCardApi {
        this.expectedWages = expectedWages
        return this
    }

    fun setUnit(unit: String?): SaveWorkerCardApi {
        this.unit = unit
        return this
    }

    fun setContactNumber(contactNumber: String?): SaveWorkerCardApi {
        this.contactNumber = contactNumber
        return this
    }

    fun setNatureOfWork(natureOfWork: String?): SaveWorkerCardApi {
        this.natureOfWork = natureOfWork
        return this
    }

    fun setCharacterComposition(characterComposition: String?): SaveWorkerCardApi {
        this.characterComposition = characterComposition
        return this
    }

    fun setBirthday(birthday: String?): SaveWorkerCardApi {
        this.birthday = birthday
        return this
    }

    fun setStatus(status: String?): SaveWorkerCardApi {
        this.status = status
        return this
    }

    fun setSex(sex: String?): SaveWorkerCardApi {
        this.sex = sex
        return this
    }

    /**
     * Takes an ArrayList but stores it in a List field, so a caller holding another List
     * implementation cannot pass it directly. The same instance is kept, not copied.
     */
    fun setBusinessLabelList(businessLabelList: ArrayList<BusinessLabelBean>?): SaveWorkerCardApi {
        this.businessLabelList = businessLabelList
        return this
    }

    fun setExpectedLocationList(expectedLocationList: List<WorkerCardDetailsApi.ExpectedLocation>?): SaveWorkerCardApi {
        this.expectedLocationList = expectedLocationList
        return this
    }

    /**
     * Plain holder of province and city codes with their names; all four properties are non-null
     * and mutable.
     */
    data class ExpectedLocationListData(
        var provinceCode: String,
        var provinceName: String,
        var cityCode: String,
        var cityName: String,
    )
}
