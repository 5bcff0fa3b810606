/*
 * Request for a list of worker photos, filtered by photo type, team, project, date range and user
 * ids, and paged by page number. Every setter stores one value and returns the same instance, so a
 * caller builds the whole query in one chain before passing it to the library.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

import java.util.ArrayList

class WorkerPhotosApi : IRequestApi {

    private var photoType: String? = null
    private var teamId: String? = null
    private var pageNum: String? = null
    /**
     * Page size starts at "10" and no setter here changes it, so it stays "10" for every instance.
     */
    private var pageSize: String? = "10"
    private var startDate: String? = null
    private var endDate: String? = null
    private var userIds: ArrayList<String>? = null
    private var projectId: String? = null


    fun setProjectId(projectId: String?): WorkerPhotosApi {
        this.projectId = projectId
        return this
    }

    fun setUserIds(userIds: ArrayList<String>?): WorkerPhotosApi {
        this.userIds = userIds
        return this
    }

    fun setPhotoType(photoType: String?): WorkerPhotosApi {
        this.photoType = photoType
        return this
    }

    fun setTeamId(teamId: String?): WorkerPhotosApi {
        this.teamId = teamId
        return this
    }

    fun setPageNum(pageNum: String?): WorkerPhotosApi {
        this.pageNum = pageNum
        return this
    }

    fun setStartDate(startDate: String?): WorkerPhotosApi {
        this.startDate = startDate
        return this
    }

    fun setEndDate(endDate: String?): WorkerPhotosApi {
        this.endDate = endDate
        return this
    }


    override fun getApi(): String {
        return "/labor/mobile/photo/workerPhotos"
    }


}
