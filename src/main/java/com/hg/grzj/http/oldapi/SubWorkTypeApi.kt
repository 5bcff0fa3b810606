/*
 * Submits a new job subscription to /labor/mobile/subscriber/add. It carries a job type, an
 * address, coordinates and a distance, each set through chained setters that return this.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/** 职位订阅 提交订阅新 */
class SubWorkTypeApi  : IRequestApi{
    /**
     * Distance is the only non-nullable field and starts at 0, so it can never be null. The text
     * fields start as "" and become null only when null is passed to their setters.
     */
    private var distance: Int = 0
    private var subscriberId: String? = ""
    private var jobType: String? = ""
    private var address: String? = ""
    private var lng: String? = ""
    private var lat: String? = ""

    fun setSubscriberId(subscriberId: String?): SubWorkTypeApi {
        this.subscriberId = subscriberId
        return this
    }

    fun setJobType(jobType: String?): SubWorkTypeApi {
        this.jobType = jobType
        return this
    }

    fun setAddress(address: String?): SubWorkTypeApi {
        this.address = address
        return this
    }

    fun setDistance(distance: Int): SubWorkTypeApi {
        this.distance = distance
        return this
    }

    fun setLat(lat: String?): SubWorkTypeApi {
        this.lat = lat
        return this
    }

    fun setLng(lng: String?): SubWorkTypeApi {
        this.lng = lng
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/subscriber/add"
    }
}
