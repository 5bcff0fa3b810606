/*
 * Holds the project name and type for a project-creation request at a fixed path; each setter
 * stores one value and returns this for chaining.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class CreateProjectApi : IRequestApi {
    private var projectName: String?=null
    private var type: String?=null
    /**接口地址*/
    override fun getApi(): String {
        return "/labor/mobile/project/add"
    }

    fun setProjectName(projectName: String?): CreateProjectApi {
        this.projectName = projectName
        return this
    }

    fun setType(type: String?): CreateProjectApi {
        this.type = type
        return this
    }
}
