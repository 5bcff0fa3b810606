/*
 * Describes one request for a person's settlement or advance detail within a project. Four values
 * are filled through chained setters, and getApi supplies the relative path the HTTP library sends
 * them to. Bean is the shape of one returned record.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class MineJoinProjectJzJsInfoApi : IRequestApi {

    /**
     * All four values start as empty strings rather than null, but every setter accepts null and
     * will replace that default with it.
     */
    private var projectId: String? = ""
    private var dataTime: String? = ""
    private var settleAdvanceType: String? = ""
    private var projectPersonnelId: String? = ""

    fun setProjectId(projectId: String?): MineJoinProjectJzJsInfoApi {
        this.projectId = projectId
        return this
    }

    fun setDataTime(dataTime: String?): MineJoinProjectJzJsInfoApi {
        this.dataTime = dataTime
        return this
    }

    fun setPersonId(projectPersonnelId: String?): MineJoinProjectJzJsInfoApi {
        this.projectPersonnelId = projectPersonnelId
        return this
    }

    /**
     * Stores into settleAdvanceType, so the kind of record is chosen through setType, not a setter
     * named after the field.
     */
    fun setType(settleAdvanceType: String?): MineJoinProjectJzJsInfoApi {
        this.settleAdvanceType = settleAdvanceType
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/record/work/settleMyAdvanceDetail"
    }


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
