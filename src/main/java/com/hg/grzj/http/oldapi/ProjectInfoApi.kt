/*
 * Describes a request for a project's detail, given a project id, and the data classes that
 * describe its response. A caller sets the id through the chained setter and passes this object to
 * the http library, which takes the endpoint path from getApi; the reply is a Bean with a list of
 * ProjectPersonnel and one TeamLeaderInfo.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ProjectInfoApi : IRequestApi {
    /**
     * Starts as an empty string rather than null, but the setter accepts null and stores it
     * unchanged.
     */
    private var projectId: String? = ""

    /**
     * Returns this object so the call can be chained where the request is built.
     */
    fun setProjectId(projectId: String?): ProjectInfoApi {
        this.projectId = projectId
        return this
    }

    /**
     * Only the path is given here; the host comes from elsewhere in the http setup.
     */
    override fun getApi(): String {
        return "/labor/mobile/project/detail"
    }

    /**
     * Fields typed Any accept whatever JSON value arrives, so their contents must be checked at
     * runtime before use.
     */
    data class Bean(
        val classType: Any,
        val createBy: String,
        val createTime: String,
        val numberPeople: Int,
        val projectCode: String,
        val projectId: String,
        val projectName: String,
        val projectPersonnelList: List<ProjectPersonnel>,
        val role: Any,
        val status: String,
        val teamId: String,
        val teamLeaderInfo: TeamLeaderInfo,
        val teamMemberId: Any,
        val type: Int
    )

    /**
     * Counts of hours are Int, and the hour prices are strings except wrapWorkerHourPrice, which
     * is Int.
     */
    data class ProjectPersonnel(
        val avatar: String,
        val borrowingAmount: String,
        val borrowingNum: Any,
        val businessLabel: Any,
        val createBy: String,
        val createTime: String,
        val dotWorkerHour: Int,
        val dotWorkerHourPrice: String,
        val dotWorkerOvertimePrice: String,
        val nickName: String,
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
        val teamMemberId: Any,
        val type: Int,
        val unsettleWages: Any,
        val userId: String,
        val wrapWorkerHour: Int,
        val wrapWorkerHourPrice: Int,
        val wrapWorkerOvertimePrice: String
    )

    /**
     * Has the same fields as ProjectPersonnel, but all hour and price fields are Any here, so code
     * that treats both alike must convert them first.
     */
    data class TeamLeaderInfo(
        val avatar: String,
        val borrowingAmount: String,
        val borrowingNum: Any,
        val businessLabel: Any,
        val createBy: String,
        val createTime: String,
        val dotWorkerHour: Any,
        val dotWorkerHourPrice: Any,
        val dotWorkerOvertimePrice: Any,
        val nickName: String,
        val phonenumber: String,
        val projectId: String,
        val projectName: Any,
        val projectPersonnelId: String,
        val role: Int,
        val settleAmount: String,
        val settleNum: Any,
        val shortWorkerHour: Any,
        val shortWorkerHourPrice: Any,
        val shortWorkerOvertimePrice: Any,
        val status: String,
        val teamMemberId: Any,
        val type: Int,
        val unsettleWages: Any,
        val userId: String,
        val wrapWorkerHour: Any,
        val wrapWorkerHourPrice: Any,
        val wrapWorkerOvertimePrice: Any
    )

}
