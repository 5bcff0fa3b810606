/*
 * Builds the request that saves one photo record to the fixed path below. Callers chain the
 * setters, each of which stores one value and returns this same instance, before passing the
 * object on to be sent. Every field starts null, and any setter may be skipped.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class SaveCloudAlbumPhotoApi: IRequestApi {

    private var ossId: String? = null
    private var photoType: String? = null
    private var category: String? = null
    private var photoUrl: String? = null
    private var location: String? = null
    /**
     * Coordinates are held as text, so no number parsing or range check happens here; the caller
     * decides the format.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    private var projectId: String? = null

    /**
     * Accepts null, which clears a value set earlier; calling a setter twice keeps only the last
     * value.
     */
    fun setOssId(ossId: String?): SaveCloudAlbumPhotoApi {
        this.ossId = ossId
        return this
    }

    fun setPhotoType(photoType: String?): SaveCloudAlbumPhotoApi {
        this.photoType = photoType
        return this
    }

    fun setCategory(category: String?): SaveCloudAlbumPhotoApi {
        this.category = category
        return this
    }

    fun setPhotoUrl(photoUrl: String?): SaveCloudAlbumPhotoApi {
        this.photoUrl = photoUrl
        return this
    }

    fun setLocation(location: String?): SaveCloudAlbumPhotoApi {
        this.location = location
        return this
    }

    fun setLatitude(latitude: String?): SaveCloudAlbumPhotoApi {
        this.latitude = latitude
        return this
    }

    fun setLongitude(longitude: String?): SaveCloudAlbumPhotoApi {
        this.longitude = longitude
        return this
    }

    fun setProjectId(projectId: String?): SaveCloudAlbumPhotoApi {
        this.projectId = projectId
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/photo/save"
    }

}
