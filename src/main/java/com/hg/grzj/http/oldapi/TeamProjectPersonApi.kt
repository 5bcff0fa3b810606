/*
 * Describes one request for a project's personnel list: getApi gives the path, setProjectId stores
 * the project and returns the same object for chaining, and Bean is the shape of each person
 * record, with hour, price and settlement figures.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class TeamProjectPersonApi : IRequestApi {

    /**
     * Fields typed Any take whatever JSON value arrives, untyped; money amounts are Strings, while
     * hour counts, role and type are Ints.
     */
    data class Bean(
        val avatar: String,
        val borrowingAmount: String,
        val borrowingNum: Any,
        val businessLabel: Any,
        val createBy: String,
        val createTime: String,
        val dotWorkerHour: Int,
        val dotWorkerHourPrice: String,
        val dotWorkerOvertimePrice: String,
        val nickName: Any,
        val phonenumber: String,
        val projectId: String,
        val projectName: Any,
        val projectPersonnelId: String,
        val role: Int,
        val settleAmount: String,
        val settleNum: Any,
        val shortWorkerHour: Int,
        val shortWorkerHourPrice: String,
        val shortWorkerOvertimePrice: String,
        val status: String,
        val teamMemberId: String,
        val type: Int,//0：老板/项目经理 1：管事/班组长 2：员工
        val unsettleWages: Any,
        val userId: String,
        val wrapWorkerHour: Int,
        val wrapWorkerHourPrice: String,
        val wrapWorkerOvertimePrice: String
    )

    override fun getApi(): String {
        return "/labor/mobile/project/personne/personnellist"
    }

    /**
     * Starts as an empty string, not null; passing null to setProjectId makes it null.
     */
    private var projectId: String? = ""

    fun setProjectId(projectId: String?): TeamProjectPersonApi {
        this.projectId = projectId
        return this
    }
}
