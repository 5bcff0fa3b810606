/*
 * Holds one project id, empty by default, for a request to a fixed path; the setter returns this
 * for chaining.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class DeletePersonProjectApi : IRequestApi {
    //项目id
    private var projectId: String? = ""

    fun setProjectId(projectId: String?): DeletePersonProjectApi {
        this.projectId = projectId
        return this
    }


    override fun getApi(): String {
        return "/labor/mobile/project/settled"
    }


}
