/*
 * Names the help-center list path and defines Bean, the shape of one entry in that list.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * 帮助中心列表
 */
class HelpListApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/information/list"
    }

    /**
     * Fields typed Any (files, pdfList, url, videoId) accept whatever the parser produces; every
     * other field is a non-null String except sortBy, which is an Int.
     */
    data class Bean(
        val authorBy: String,
        val briefIntroduction: String,
        val content: String,
        val coverLink: String,
        val createTime: String,
        val files: Any,
        val infoSources: String,
        val inforId: String,
        val isRecommendBanner: String,
        val isRecommendHomePage: String,
        val isTop: String,
        val levelOne: String,
        val levelOneName: String,
        val levelTwo: String,
        val levelTwoName: String,
        val pdfList: Any,
        val sortBy: Int,
        val status: String,
        val title: String,
        val url: Any,
        val videoId: Any
    )
}
