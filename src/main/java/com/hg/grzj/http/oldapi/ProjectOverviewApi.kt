/*
 * Describes a request for a project overview, with chained setters filling a project id, begin
 * time and end time, all nullable and null until set. The nested Bean models the response as
 * paired amount and percentage strings for borrowing, settlement and unsettled values.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ProjectOverviewApi:IRequestApi{
    private var projectId:String?=null
    private var beginTime:String?=null
    private var endTime:String?=null
    fun setProjectId(projectId:String?):ProjectOverviewApi{
        this.projectId=projectId
        return this
    }
    fun setBeginTime(beginTime: String?): ProjectOverviewApi {
        this.beginTime = beginTime
        return this
    }
    fun setEndTime(endTime:String?):ProjectOverviewApi{
        this.endTime=endTime
        return this
    }


    data class Bean (
        val borrowingAmount: String,
        val borrowingPercentage: String,
        val settlementAmount: String,
        val settlementPercentage: String,
        val unsettledAmount: String,
        val unsettledPercentage: String
    )

    override fun getApi(): String {
        return "/labor/mobile/statistics/projectOverview"
    }

}
