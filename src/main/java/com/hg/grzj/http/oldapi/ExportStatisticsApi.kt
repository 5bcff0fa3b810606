/*
 * Export request for statistics, narrowed by project ids, personnel ids and a record time. All
 * three start null and are set through chainable setters.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ExportStatisticsApi : IRequestApi {
    private var projectIds: ArrayList<String>?=null
    /**
     * Declared as MutableList while projectIds is an ArrayList, so setPersonnelIds accepts any
     * mutable list.
     */
    private var personnelIds:MutableList<String>?=null
    private var recordWorkTime:String?=null
    override fun getApi(): String {
        return "/labor/mobile/statistics/export"
    }
    fun setRecordWorkTime(recordWorkTime:String?):ExportStatisticsApi{
        this.recordWorkTime=recordWorkTime
        return this
    }
    fun setProjectIds(projectIds:ArrayList<String>?):ExportStatisticsApi{
        this.projectIds=projectIds
        return this
    }
    fun setPersonnelIds(personnelIds:MutableList<String>?):ExportStatisticsApi{
        this.personnelIds=personnelIds
        return this
    }
}
