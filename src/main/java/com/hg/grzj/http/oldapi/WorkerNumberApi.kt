/*
 * Request for the number of workers near a position, given as longitude and latitude strings
 * through chained setters that each return the same instance.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * 附近工人数量
 */
class WorkerNumberApi : IRequestApi {
    private var longitude: String? = null
    private var latitude: String? = null

    fun setLatitude(latitude: String?): WorkerNumberApi {
        this.latitude = latitude
        return this
    }

    fun setLongitude(longitude: String?): WorkerNumberApi {
        this.longitude = longitude
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/userRefinement/getNumberOfWorkersInTheVicinity"
    }
}
