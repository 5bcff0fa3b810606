package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * 招聘方 正在招聘 生产中的工程数量
 * manager 正在招聘 正在招聘 生产中的工程数量
 * **/
class StatisticsProjectListApi  : IRequestApi {
    /**
     * This request sends no fields, so the path alone identifies it.
     */
    override fun getApi(): String {
        return "/labor/mobile/statistics/projectList"
    }
}
