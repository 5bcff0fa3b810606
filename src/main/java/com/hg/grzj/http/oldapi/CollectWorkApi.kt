/*
 * Sends to the same collect-add path as CollectApi, but also carries longitude and latitude along
 * with the user, recruit and type fields.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class CollectWorkApi : IRequestApi {

    private var userId: String? = null
    private var recruitId: String? = null
    /**
     * The coordinates are kept as strings, like those in ClockInApi.
     */
    private var lng: String? = null
    private var lat: String? = null
    private var type: String? = null

    /**
     * Each setter returns this and accepts null, so an unset field simply stays null.
     */
    fun setUserId(userId: String?): CollectWorkApi {
        this.userId = userId
        return this
    }

    fun setRecruitId(recruitId: String?): CollectWorkApi {
        this.recruitId = recruitId
        return this
    }

    fun setLng(lng: String?): CollectWorkApi {
        this.lng = lng
        return this
    }

    fun setLat(lat: String?): CollectWorkApi {
        this.lat = lat
        return this
    }

    fun setType(type: String?): CollectWorkApi {
        this.type = type
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/collect/add"
    }
}
