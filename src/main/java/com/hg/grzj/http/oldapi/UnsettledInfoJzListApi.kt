/*
 * Describes a request to the settleAdvanceDetail path. It holds three string fields that start
 * empty and are filled through chained setters. The nested Bean lists the fields of one
 * settle-advance record the reply may carry.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UnsettledInfoJzListApi : IRequestApi {
    private var projectId : String = ""
    private var projectPersonnelId : String =""
    private var settleAdvanceType : String =""

    /**
     * Each setter returns the same instance, so calls can be chained in one expression; a field
     * never set keeps its empty-string default.
     */
    fun setProjectId(projectId: String):UnsettledInfoJzListApi {
        this.projectId = projectId
        return this
    }
    /**
     * Writes projectPersonnelId, despite the shorter setter name.
     */
    fun setPersonId(projectPersonnelId: String):UnsettledInfoJzListApi {
        this.projectPersonnelId = projectPersonnelId
        return this
    }
    fun setSettledAdvanceType(settleAdvanceType: String):UnsettledInfoJzListApi {
        this.settleAdvanceType = settleAdvanceType
        return this
    }
    override fun getApi(): String =  "/labor/mobile/record/work/settleAdvanceDetail"

    /**
     * Fields typed Any take whatever value the reply holds for them; type is the only Int field,
     * and amount is kept as a String.
     */
    data class Bean(
        val amount: String,
        val avatar: Any,
        val createBy: String,
        val createTime: String,
        val nickName: Any,
        val phonenumber: String,
        val photoList: Any,
        val pictures: Any,
        val projectId: String,
        val projectName: Any,
        val projectPersonnelId: String,
        val remark: String,
        val settleAdvanceId: String,
        val settleAdvanceTime: String,
        val settleAdvanceType: String,
        val status: String,
        val teamMemberId: String,
        val type: Int,
        val userId: String
    )
}
