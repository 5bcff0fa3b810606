/*
 * Requests the summed unsettled amount for the same project, personnel and time filters as the
 * list request, but with no paging values. Setters chain on one instance before it is handed to
 * the HTTP layer.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UnsettledTotalPriceApi:IRequestApi {
    private var projectId: String? = ""
    /**
     * Stays null unless setPersonnelIds is given a list.
     */
    private var personnelIds: ArrayList<String>? = null
    private var beginTime: String? = ""
    private var endTime: String? = ""

    /**
     * 人员id[字符串数组]
     */
    fun setPersonnelIds(personnelIds: ArrayList<String>?):UnsettledTotalPriceApi{
        this.personnelIds = personnelIds
        return this
    }

    /**
     * 项目id
     */
    fun setProjectId(projectId: String?):UnsettledTotalPriceApi{
        this.projectId = projectId
        return this
    }

    /**
     * 开始时间
     */
    fun setBeginTime(beginTime: String?):UnsettledTotalPriceApi{
        this.beginTime = beginTime
        return this
    }

    /**
     * 结束时间
     */
    fun setEndTime(endTime: String?):UnsettledTotalPriceApi{
        this.endTime = endTime
        return this
    }

    /**
     * Besides having no paging fields, this path is the only difference from the list request.
     */
    override fun getApi(): String {
        return "/labor/mobile/record/work/unsettledAmount"
    }
}
