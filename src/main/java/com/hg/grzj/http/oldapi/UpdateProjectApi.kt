/*
 * Describes the project update request: setters for id, name and type each store their argument
 * and return the same instance so they chain, and getApi returns the fixed endpoint path.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UpdateProjectApi : IRequestApi {

    private var projectId: String? = ""
    private var projectName: String? = ""
    /**
     * Holds whatever string the caller passes, null included; nothing here checks it against a set
     * of allowed values.
     */
    private var type: String? = ""

    fun setProjectId(projectId: String?): UpdateProjectApi {
        this.projectId = projectId
        return this
    }

    fun setProjectName(projectName: String?): UpdateProjectApi {
        this.projectName = projectName
        return this
    }

    fun setType(type: String?): UpdateProjectApi {
        this.type = type
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/project/update"
    }

}
