/*
 * Describes a paged photo request to the personal album endpoint. Each setter fills one filter
 * field and returns the same object, so calls can be chained.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class PersonalAlbumApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/photo/personalAlbum"
    }

    private var teamId: String? = null
    fun setTeamId(teamId: String?): PersonalAlbumApi {
        this.teamId = teamId
        return this
    }

    /**
     * pageNum is text and starts null. pageSize is fixed at "50" with no setter, so every call
     * asks for that size.
     */
    private var pageNum: String? = null
    fun setPageNum(pageNum: String?): PersonalAlbumApi {
        this.pageNum = pageNum
        return this
    }

    private var pageSize: String? = "50"

    private var startDate: String? = null
    fun setStartDate(startDate: String?): PersonalAlbumApi {
        this.startDate = startDate
        return this
    }

    private var endDate: String? = null
    fun setEndDate(endDate: String?): PersonalAlbumApi {
        this.endDate = endDate
        return this
    }

    /**
     * Keeps the caller's list itself, not a copy, so adding to it later changes this request.
     */
    private var userIds: MutableList<String>? = null
    fun setUserIds(userIds: MutableList<String>?): PersonalAlbumApi {
        this.userIds = userIds
        return this
    }

    private var projectId: String? = null
    fun setProjectId(projectId: String?): PersonalAlbumApi {
        this.projectId = projectId
        return this
    }

}
