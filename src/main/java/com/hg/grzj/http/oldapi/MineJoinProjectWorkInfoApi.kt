/*
 * Builds a request for a person's work detail in one project. Chained setters fill the project,
 * date, work type and personnel id, and getApi names the relative path.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class MineJoinProjectWorkInfoApi : IRequestApi {

    private var projectId: String? = ""
    private var dataTime: String? = ""
    private var workType: String? = ""
    private var projectPersonnelId: String? = ""

    fun setProjectId(projectId: String?): MineJoinProjectWorkInfoApi {
        this.projectId = projectId
        return this
    }

    fun setDataTime(dataTime: String?): MineJoinProjectWorkInfoApi {
        this.dataTime = dataTime
        return this
    }

    /**
     * Writes workType even though the setter is named setType, so search by the field when tracing
     * this value.
     */
    fun setType(workType: String?): MineJoinProjectWorkInfoApi {
        this.workType = workType
        return this
    }

    fun setPersonId(projectPersonnelId: String?): MineJoinProjectWorkInfoApi {
        this.projectPersonnelId = projectPersonnelId
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/record/work/myWorkDetail"
    }
}
