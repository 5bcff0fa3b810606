/*
 * Describes a worker-card detail request and the shape of its reply. Setters each store one value
 * and return the same instance, so a caller chains them to fill in the card id and coordinates
 * before the request is sent. Bean holds the returned card, including nested expected locations
 * and experience and skill entries.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.BusinessLabelBean
import com.hjq.http.config.IRequestApi

class WorkerCardDetailsApi : IRequestApi {
    /**
     * All three values start as null, and nothing here forces a setter to run before the request
     * is used.
     */
    private var currentLocationLongitude: String? = null
    private var currentLocationDimension: String? = null
    private var workerCardId: String? = null

    /**
     * Returning this allows chaining, as in
     * WorkerCardDetailsApi().setWorkerCardId(id).setCurrentLocationLongitude(lng).
     */
    fun setCurrentLocationLongitude(currentLocationLongitude: String): WorkerCardDetailsApi {
        this.currentLocationLongitude = currentLocationLongitude
        return this
    }

    fun setCurrentLocationDimension(currentLocationDimension: String): WorkerCardDetailsApi {
        this.currentLocationDimension = currentLocationDimension
        return this
    }

    fun setWorkerCardId(workerCardId: String): WorkerCardDetailsApi {
        this.workerCardId = workerCardId
        return this
    }

    /**
     * Only a fixed path is returned, with no host, and it does not depend on any field.
     */
    override fun getApi(): String {
        return "/labor/mobile/userRefinement/detail"
    }

    data class Bean(
        var workerCardId: String?,
        var birthday: String?,
        var businessLabelList: ArrayList<BusinessLabelBean>?,
        var characterComposition: String,
        var contactNumber: String?,
        var userId: String?,
        var currentLocation: String,
        var currentLocationDimension: String,
        var currentLocationLongitude: String,
        var expectedLocationList: List<ExpectedLocation>?,
        var expectedWages: String,
        var jobLevel: String,
        var natureOfWork: String,
        var seniority: String,
        var sex: String,
        var status: String,
        var unit: String,
        var workerName: String,
        var introduce: String?,
        var old: String?,
        var distance: Double?,
        var isCollect: Boolean?,
        var completeScore: Int?,
        var avatar: String?,
        var isOnline: Boolean?,
        var cardExperienceList:List< ProjectExperienceApi.Bean>?,
        var cardVocationalSkillsList:List< SkillListApi.Bean>?,
        var provinceCode: String?,
        var cityCode: String?,
        var countyCode: String?,
        var contactRecordId: String?,
        var isContact: Boolean?,
        var isfeedback: Boolean?
    )


    /**
     * One entry of Bean.expectedLocationList, pairing each province and city code with its name.
     */
    data class ExpectedLocation(
        var cityCode: String?,
        var cityName: String?,
        var provinceCode: String?,
        var provinceName: String?
    )
}
