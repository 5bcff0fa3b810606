/*
 * Describes a paged request to the project home-page list endpoint and the shape of its reply.
 * Setters fill type, retrievalType and pageNum on one instance before it is used, while pageSize
 * keeps its default. The reply nests as Bean, which holds a list of Record, and each Record
 * carries one TeamLeaderInfo.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi
import java.io.Serializable

class PersonProjectApi : IRequestApi {

    private var type = "1"
    private var  retrievalType = ""

    /**
     * Starts at 0 and nothing in this class advances it, so each further page needs its own
     * setPageNum call.
     */
    private var  pageNum = 0
    /**
     * Has no setter, so every request built from this class keeps it at "10".
     */
    private var pageSize = "10"
    /**
     * Each setter returns this same instance so that calls can be chained.
     */
    fun setType(type: String):PersonProjectApi{
        this.type = type
        return this
    }
    fun setRetrievalType(retrievalType: String):PersonProjectApi{
        this.retrievalType = retrievalType
        return this
    }
    fun setPageNum(pageNum:Int):PersonProjectApi{
        this.pageNum = pageNum
        return this
    }

    override fun getApi() = "/labor/mobile/project/homePageList"



    data class Bean(
        val countId: Any,
        val current: Int,
        val maxLimit: Any,
        val optimizeCountSql: Boolean,
        val orders: List<Any>,
        val pages: Int,
        val records: List<Record>,
        val searchCount: Boolean,
        val size: Int,
        val total: Int
    ) :Serializable

    data class Record(
        val classType: Int,
        val createBy: String,
        val createTime: String,
        val numberPeople: Int,
        val projectCode: String,
        val projectId: String,
        val projectName: String,
        val projectPersonnelList: Any,
        val role: Int,
        val status: String,
        val teamId: Any,
        val teamLeaderInfo: TeamLeaderInfo,
        val teamMemberId: Any,
        val type: Int
    ):Serializable

    /**
     * Pay fields come in three groups, dot, short and wrap, each with an hour count, an hour price
     * and an overtime price.
     */
    data class TeamLeaderInfo(
        val avatar: String,
        val businessLabel: Any,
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
        val shortWorkerHour: Int,
        val shortWorkerHourPrice: Double,
        val shortWorkerOvertimePrice: Double,
        val status: String,
        val teamMemberId: Any,
        val userId: String,
        val wrapWorkerHour: Int,
        val wrapWorkerHourPrice: Double,
        val wrapWorkerOvertimePrice: Double
    ):Serializable
}
