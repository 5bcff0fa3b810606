/*
 * Collects the punch details (type, photo, place, coordinates and project) through chained setters
 * and supplies the attendance punch path.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ClockInApi : IRequestApi {


    /**
     * Every field starts as null and stays null until its setter is called, so any subset can be
     * sent.
     */
    private var punchType: String? = null
    private var photoId: String? = null
    private var photoUrl: String? = null
    private var location: String? = null
    /**
     * Latitude and longitude are kept as strings, so their format is left to the caller.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    private var projectId: String? = null

    /**
     * Every setter stores its argument and returns this, so calls chain in any order.
     */
    fun setPunchType(punchType: String?): ClockInApi {
        this.punchType = punchType
        return this
    }

    fun setPhotoId(photoId: String?): ClockInApi {
        this.photoId = photoId
        return this
    }

    fun setPhotoUrl(photoUrl: String?): ClockInApi {
        this.photoUrl = photoUrl
        return this
    }

    fun setLocation(location: String?): ClockInApi {
        this.location = location
        return this
    }

    fun setLatitude(latitude: String?): ClockInApi {
        this.latitude = latitude
        return this
    }

    fun setLongitude(longitude: String?): ClockInApi {
        this.longitude = longitude
        return this
    }

    fun setProjectId(projectId: String?): ClockInApi {
        this.projectId = projectId
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/attendance/punch"
    }
}
