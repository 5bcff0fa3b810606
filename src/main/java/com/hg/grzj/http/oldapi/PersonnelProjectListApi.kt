/*
 * Builds a request for the labor project-list endpoint and defines the data classes for its
 * response. A caller sets an optional type filter through the chainable setter. The paging values
 * are fixed, and the reply maps to Bean, which holds Data records that each nest ProjectPersonnel
 * entries.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

import java.io.Serializable

class PersonnelProjectListApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/project/projectList"
    }

    // 搜索 查哪个类型下的
    private var type: String = ""

    /**
     * Neither paging field has a setter, so every instance asks for page "1" with size "100", both
     * as strings.
     */
    private var pageSize: String = "100"
    private var pageNum: String = "1"

    /**
     * Returns the same instance so calls can be chained while building the request.
     */
    fun setType(type: String): PersonnelProjectListApi {
        this.type = type
        return this
    }


    /**
     * records is nullable, so callers must handle a missing list before iterating.
     */
    data class Bean(
        var records: ArrayList<Data>?
    )

    /**
     * In this class and in ProjectPersonnel, select is the only var and defaults to false; every
     * other field is a fixed val.
     */
    data class Data(
        var select: Boolean = false,
        val createBy: String,
        val createTime: String,
        val numberPeople: Any,
        val projectCode: String,
        val projectId: String,
        val projectName: String,
        val projectPersonnelList: ArrayList<ProjectPersonnel>,
        val status: String,
        val teamId: String,
        val type: Int
    ):Serializable{
    }

    /**
     * Many hour, price and label fields are typed Any, so callers must check each value's runtime
     * type before using it.
     */
    data class ProjectPersonnel(
        var select: Boolean = false,
        val avatar: Any,
        val businessLabel: Any,
        val createBy: String,
        val createTime: String,
        val dotWorkerHour: Any,
        val dotWorkerHourPrice: Any,
        val dotWorkerOvertimePrice: Any,
        val nickName: String,
        val phonenumber: String,
        val projectId: String,
        val projectName: Any,
        val projectPersonnelId: String,
        val role: Int,
        val shortWorkerHour: Any,
        val shortWorkerHourPrice: Any,
        val shortWorkerOvertimePrice: Any,
        val status: String,
        val teamMemberId: String,
        val userId: String,
        val wrapWorkerHour: Any,
        val wrapWorkerHourPrice: Any,
        val wrapWorkerOvertimePrice: Any
    ):Serializable{
    }

}
