/*
 * Describes a request for photo counts. The chained setters fill optional filters on one instance:
 * date range, project, team, user list and photo type. getApi gives the endpoint path, and Bean
 * holds the four returned totals.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class PhotosNumApi : IRequestApi {

    /**
     * Every filter starts as null and stays null unless its setter is called.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    private var projectId: String? = null
    private var userIds: ArrayList<String>? = null
    private var teamId: String? = null
    private var photoType: String? = null

    fun setPhotoType(photoType: String?): PhotosNumApi {
        this.photoType = photoType
        return this
    }

    fun setTeamId(teamId: String?): PhotosNumApi {
        this.teamId = teamId
        return this
    }

    fun setStartDate(startDate: String?): PhotosNumApi {
        this.startDate = startDate
        return this
    }

    fun setEndDate(endDate: String?): PhotosNumApi {
        this.endDate = endDate
        return this
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list are visible here.
     */
    fun setUserIds(userIds: ArrayList<String>?): PhotosNumApi {
        this.userIds = userIds
        return this
    }

    fun setProjectId(projectId: String?): PhotosNumApi {
        this.projectId = projectId
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/photo/photosNum"
    }

    /**
     * Each count arrives as a String, so callers must parse it before any arithmetic.
     */
    data class Bean(
        val accountingPhotosNum: String,
        val attendancePhotosNum: String,
        val projectPhotosNum: String,
        val workerPhotosNum: String
    )
}
