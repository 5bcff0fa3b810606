/*
 * Describes a request for one work record's details. The three setters fill projectId,
 * projectPersonnelId and workType and return the same instance, so calls can be chained before the
 * request is sent. Bean is the shape of the returned record. Fields left unset keep their
 * empty-string start values.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UnsettledWorkInfoApi : IRequestApi {

    private var projectId : String = ""
    private  var projectPersonnelId : String = ""
    private var workType : String = ""

    fun setProjectId(projectId: String): UnsettledWorkInfoApi {
        this.projectId = projectId
        return this
    }

    /**
     * Stores the value in projectPersonnelId, not a field named for the setter.
     */
    fun setPersonId(projectPersonnelId: String): UnsettledWorkInfoApi {
        this.projectPersonnelId = projectPersonnelId
        return this
    }

    fun setType(workType: String): UnsettledWorkInfoApi {
        this.workType = workType
        return this
    }

    override fun getApi(): String {
       return "/labor/mobile/record/work/workDetail";
    }

    /**
     * Fields typed Any, such as avatar, nickName and photoList, take whatever JSON value arrives,
     * so callers must cast them before use.
     */
    data class Bean(
        val avatar: Any,
        val createBy: String,
        val createTime: String,
        val nickName: Any,
        val overtimePrice: String,
        val phonenumber: String,
        val photoList: Any,
        val projectId: String,
        val projectName: Any,
        val projectPersonnelId: String,
        val recordWorkId: String,
        val recordWorkIds: Any,
        val recordWorkTime: String,
        val remark: String,
        val status: String,
        val teamMemberId: String,
        val totalPrice: String,
        val type: Int,
        val userId: String,
        val workNumber: Int,
        val workOvertime: Int,
        val workPrice: String,
        val workType: Int,
        val workTypeNum: Any
    )
}
