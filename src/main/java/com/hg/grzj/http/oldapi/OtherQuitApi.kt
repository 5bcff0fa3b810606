/*
 * Describes a request that removes personnel from a project, carrying the project id and the ids
 * of the people to remove.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi
import java.util.ArrayList

class OtherQuitApi : IRequestApi {

    private var projectId: String? = ""
    private var personnelIds: MutableList<String>? = null

    fun setProjectId(projectId: String?): OtherQuitApi {
        this.projectId = projectId
        return this
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show up in this
     * request.
     */
    fun setPersonnelIds(personnelIds: MutableList<String>?): OtherQuitApi {
        this.personnelIds = personnelIds
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/project/personne/exitPersonnel"
    }
}
