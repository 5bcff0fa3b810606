/*
 * Builds a request for one project person's detail. The caller sets the person id through a
 * chained setter, the path is fixed, and Bean models the returned record.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * 项目人员详情接口
 */
class PersonInfoApi : IRequestApi {

    /**
     * Starts empty, so a request built without the setter holds an empty id.
     */
    private var projectPersonnelId = ""

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun setProjectPersonId(projectPersonnelId: String): PersonInfoApi {
        this.projectPersonnelId = projectPersonnelId
        return this
    }

    /**
     * The path is constant and does not include the id.
     */
    override fun getApi(): String = "/labor/mobile/project/personne/detail"
    /**
     * Every property is non-null. Properties typed Any have no declared type, so callers must
     * check the runtime type before using them.
     */
    data class Bean(
        val avatar: String,
        val borrowingAmount: String,
        val borrowingNum: Any,
        val businessLabel: String,
        val createBy: String,
        val createTime: String,
        val dotWorkerHour: Int,
        val dotWorkerHourPrice: Double,
        val dotWorkerOvertimePrice: Double,
        val nickName: String,
        val phonenumber: String,
        val projectId: String,
        val projectName: Any,
        val projectPersonnelId: String,
        val role: Int,
        val settleAmount: String,
        val settleNum: Any,
        val shortWorkerHour: Int,
        val shortWorkerHourPrice: Double,
        val shortWorkerOvertimePrice: Double,
        val status: String,
        val teamMemberId: String,
        val type: Int,
        val unsettleWages: Any,
        val userId: String,
        val wrapWorkerHour: Int,
        val wrapWorkerHourPrice: Double,
        val wrapWorkerOvertimePrice: Double
    )
}
