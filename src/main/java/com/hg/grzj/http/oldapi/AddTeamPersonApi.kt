/*
 * Builds a request that adds team members, sending a list of TeamPersonDataBean entries and a team
 * code, each set through a chainable setter.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.bean.TeamPersonDataBean
import com.hjq.http.config.IRequestApi

class AddTeamPersonApi : IRequestApi {
    private var userInfoList: ArrayList<TeamPersonDataBean>? = null
    /**
     * Starts empty rather than null, so an unset code is sent as an empty string.
     */
    private var teamCode: String? = ""

    fun setTeamCode(teamCode : String?) : AddTeamPersonApi{
        this.teamCode = teamCode
        return this
    }
    fun setUserInfoList(userInfoList : ArrayList<TeamPersonDataBean>?) : AddTeamPersonApi{
        this.userInfoList = userInfoList
        return this
    }
    override fun getApi(): String? {
        return "/labor/mobile/teamMember/add"
    }

}
