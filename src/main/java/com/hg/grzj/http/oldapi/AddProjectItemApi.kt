/*
 * Builds a request that adds personnel to a project, sending a project id, a list of
 * ItemPersonDataBean members and a type.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.ItemPersonDataBean
import com.hjq.http.config.IRequestApi

class AddProjectItemApi : IRequestApi {
    private var teamMemberInfos: ArrayList<ItemPersonDataBean>? = null
    private var projectId: String? = ""
    /**
     * Fixed at "2" because no setter changes it.
     */
    private var type: String? = "2"

    /**
     * Despite the plural name, it stores one projectId string.
     */
    fun setProjectIds(projectId : String?) : AddProjectItemApi{
        this.projectId = projectId
        return this
    }
    fun setTeamMemberIds(teamMemberInfos : ArrayList<ItemPersonDataBean>?) : AddProjectItemApi{
        this.teamMemberInfos = teamMemberInfos
        return this
    }
    override fun getApi(): String? {
       return "/labor/mobile/project/personne/add"
    }
}
