/*
 * Request for the statistics personnel list endpoint. Its only filter is a list of project ids,
 * set through one chained setter.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class PersonnerListApi : IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/statistics/personnerList"
    }

    private var projectIds: ArrayList<String>? = null
    fun setProjectIds(projectIds: ArrayList<String>?): PersonnerListApi {
        this.projectIds = projectIds
        return this
    }

}
