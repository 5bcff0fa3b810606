/*
 * Describes the team update request, which carries the team id, name, description and a list of
 * business labels; each setter returns this for chaining, and getApi names the endpoint. Setter
 * order does not matter, since each setter touches only its own field.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.BusinessLabelBean
import com.hjq.http.config.IRequestApi

import java.util.ArrayList

class UpdateTeamInfoApi : IRequestApi {

    private var teamId: String? = ""
    private var teamName: String? = ""
    /**
     * Unlike the string fields, the label list starts as null rather than empty; the setter keeps
     * the caller's list reference, so later changes the caller makes to that list show up here.
     */
    private var businessLabelList: ArrayList<BusinessLabelBean>? = null
    private var description: String? = ""
    fun setTeamId(teamId: String?): UpdateTeamInfoApi {
        this.teamId = teamId
        return this
    }

    fun setTeamName(teamName: String?): UpdateTeamInfoApi {
        this.teamName = teamName
        return this
    }

    fun setBusinessLabelList(businessLabelList: ArrayList<BusinessLabelBean>?): UpdateTeamInfoApi {
        this.businessLabelList = businessLabelList
        return this
    }

    /**
     * Stores its argument into description.
     */
    fun setDesc(description: String?): UpdateTeamInfoApi {
        this.description = description
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/team/update"
    }

}
