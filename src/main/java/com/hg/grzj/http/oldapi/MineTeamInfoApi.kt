/*
 * Parameterless request for the caller's teams. DataBean is the shape of one team entry in the
 * response.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class MineTeamInfoApi : IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/teamMember/myTeams"
    }

    data class DataBean(
        val description: String,
        val specialty: String,
        val teamCode: String,
        val teamId: String,
        val teamName: String
    )
}
