/*
 * Describes one request to the path returned by getApi, with a project id and a date value set by
 * setters that return the same object so calls can be chained; Bean gives the shape of the reply.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class MineJoinProjectInfoApi: IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/record/work/myUnsettledDetail"
    }

    /**
     * Both fields start as an empty string, and the setters may replace them with null.
     */
    private var projectId:String? = ""
    private var dataTime:String? = ""

    fun setProjectId(value:String?):MineJoinProjectInfoApi{
        projectId = value
        return this
    }

    fun setDataTime(value:String?):MineJoinProjectInfoApi{
        dataTime = value
        return this
    }


    /**
     * Amounts are strings and counts are integers, while projectId and projectName are typed Any.
     */
    data class Bean(val borrowingAmount:String,val borrowingNum:Int,val dotWorkerAmount:String,val dotWorkerNum:Int,val dotWorkerOvertimeHour:Int,
                    val projectId:Any,val projectName:Any,val projectPersonnelId:String,val settleAmount:String,val settleNum:Int,val shortWorkerAmount:String,
                    val shortWorkerNum:Int,val shortWorkerOvertimeHour:Int,val unsettleWages:String,val wrapWorkerAmount:String,
                    val wrapWorkerNum:Int,val wrapWorkerOvertimeHour:Int)
}
