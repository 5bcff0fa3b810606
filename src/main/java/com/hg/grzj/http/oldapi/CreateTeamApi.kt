/*
 * Builds a team-creation request whose four values are each set through a setter that returns this
 * for chaining.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.BusinessLabelBean
import com.hjq.http.config.IRequestApi

import java.util.ArrayList

/**创建团队*/
class CreateTeamApi : IRequestApi {
    /**
     * Text fields start empty, not null; the label list stays null until set.
     */
    private var teamName: String? = ""
    private var leaderName: String? = ""
    private var description: String? = ""
    private var businessLabelList: ArrayList<BusinessLabelBean>? =null


    /**接口地址*/
    override fun getApi(): String {
        return "/labor/mobile/team/create"
    }

    fun setTeamName(teamName: String?): CreateTeamApi {
        this.teamName = teamName
        return this
    }

    fun setLeaderName(leaderName: String?): CreateTeamApi {
        this.leaderName = leaderName
        return this
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show in this
     * request.
     */
    fun setBusinessLabelList(businessLabelList: ArrayList<BusinessLabelBean>?): CreateTeamApi {
        this.businessLabelList = businessLabelList
        return this
    }

    fun setDescription(description: String?): CreateTeamApi {
        this.description = description
        return this
    }


}
