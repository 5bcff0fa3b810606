/*
 * Describes a request to the unsettledSettled path, carrying a project id and a personnel id set
 * through chained setters.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UnsettledJQApi : IRequestApi {
    /**
     * Both fields are nullable but start as empty strings; since the setters accept null, a caller
     * can clear either value.
     */
    private var projectId : String? = ""
    private var projectPersonnelId : String? =""


    fun setProjectId(projectId: String?):UnsettledJQApi {
        this.projectId = projectId
        return this
    }
    fun setProjectPersonnelId(projectPersonnelId: String?):UnsettledJQApi {
        this.projectPersonnelId = projectPersonnelId
        return this
    }

    override fun getApi(): String =  "/labor/mobile/record/work/unsettledSettled"

}
