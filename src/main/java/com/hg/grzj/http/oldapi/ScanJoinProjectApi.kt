/*
 * Builds the request for the scanCodeAdd endpoint, carrying project, team and user identifiers
 * plus a phone number and a name; each setter stores its value and returns this for chaining.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ScanJoinProjectApi : IRequestApi {

    /**
     * These fields start as empty strings, not null, yet each setter accepts and stores null.
     */
    private var projectId: String? = ""
    private var teamId: String? = ""
    private var userId: String? = ""
    private var phoneNumber: String? = ""
    private var userName: String? = ""

    fun setProjectId(projectId: String?): ScanJoinProjectApi {
        this.projectId = projectId
        return this
    }

    fun setTeamId(teamId: String?): ScanJoinProjectApi {
        this.teamId = teamId
        return this
    }

    fun setUserId(userId: String?): ScanJoinProjectApi {
        this.userId = userId
        return this
    }

    fun setPhoneNumber(phoneNumber: String?): ScanJoinProjectApi {
        this.phoneNumber = phoneNumber
        return this
    }

    fun setUserName(userName: String?): ScanJoinProjectApi {
        this.userName = userName
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/project/personne/scanCodeAdd"
    }
}
