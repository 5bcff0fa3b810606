/*
 * Describes the work-record statistics endpoint; three chainable setters fill the begin time, end
 * time and project id, and Bean holds one result row.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class RecordWorkStatisticsApi:IRequestApi{

    /**
     * All three fields stay null until set, and setters may be called in any order, since each
     * replaces only its own field.
     */
    private var beginTime:String? = null
    private var endTime:String? = null
    private var projectId:String? = null

    fun setEndTime(endTime:String?):RecordWorkStatisticsApi{
        this.endTime = endTime
        return this
    }

    fun setBeginTime(beginTime:String?):RecordWorkStatisticsApi{
        this.beginTime = beginTime
        return this
    }

    fun setProjectId(projectId:String?):RecordWorkStatisticsApi{
        this.projectId = projectId
        return this
    }
    override fun getApi(): String {
        return "/labor/mobile/statistics/recordWorkStatistics"
    }
    /**
     * Pairs a project person's id and name with three worker values, all typed as String.
     */
    data class Bean(
        val dotWorker: String,
        val projectPersonnelId: String,
        val projectPersonnelName: String,
        val shortWorker: String,
        val wrapWorker: String
    )
}
