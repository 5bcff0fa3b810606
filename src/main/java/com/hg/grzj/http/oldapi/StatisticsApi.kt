/*
 * Requests collected counts at /labor/mobile/collect/statistics for the user role set on it. Bean
 * holds the four returned counts, each as nullable text.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/** 获取统计数字 */
class StatisticsApi : IRequestApi{
    private var appUserRole: String? = "" //用户角色 （1-招聘方 2-求职方）

    fun setAppUserRole(appUserRole: String?): StatisticsApi {
        this.appUserRole = appUserRole
        return this
    }

    override fun getApi() = "/labor/mobile/collect/statistics"
    data class Bean (
        val browseRecordVoNum: String?, //浏览数量
        val collectNum: String?, //收藏数量
        val contactRecordNum: String?, //沟通职位
        val applicatioNum: String? //应聘数量
    )
}
