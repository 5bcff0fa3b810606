/*
 * Builds a request for the unsettled-work summary endpoint, with Bean as the shape of its reply.
 * Four private fields hold the project, personnel and time-range filters. Each setter returns the
 * same instance, so filters can be chained; an unset filter stays an empty string.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UnsettledInfoApi: IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/record/work/unsettledDetail"
    }

    /**
     * Amounts are Strings, while counts and overtime hours are Ints. projectId and projectName are
     * typed Any, so callers must check their runtime type before using them.
     */
    data class Bean(
    val borrowingAmount: String,
    val borrowingNum: Int,
    val dotWorkerAmount: String,
    val dotWorkerNum: Int,
    val dotWorkerOvertimeHour: Int,
    val projectId: Any,
    val projectName: Any,
    val projectPersonnelId: String,
    val settleAmount: String,
    val settleNum: Int,
    val shortWorkerAmount: String,
    val shortWorkerNum: Int,
    val shortWorkerOvertimeHour: Int,
    val unsettleWages: String,
    val wrapWorkerAmount: String,
    val wrapWorkerNum: Int,
    val wrapWorkerOvertimeHour: Int
    )

    private var projectId: String? = ""

    fun setProjectId(projectId: String?): UnsettledInfoApi {
        this.projectId = projectId
        return this
    }

    private var projectPersonnelId: String? = ""

    fun setProjectPersonnelId(projectPersonnelId: String?): UnsettledInfoApi {
        this.projectPersonnelId = projectPersonnelId
        return this
    }

    private var beginTime: String? = ""

    /**
     * No format is checked, and beginTime is not checked to fall before endTime.
     */
    fun setBeginTime(beginTime: String?): UnsettledInfoApi {
        this.beginTime = beginTime
        return this
    }

    private var endTime: String? = ""

    fun setEndTime(endTime: String?): UnsettledInfoApi {
        this.endTime = endTime
        return this
    }

}
