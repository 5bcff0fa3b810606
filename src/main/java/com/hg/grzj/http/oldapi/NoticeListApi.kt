/*
 * Describes the paged notice-list request for the IRequestApi HTTP layer. It carries an optional
 * type id and the endpoint path, and declares the shapes the reply is read into.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class NoticeListApi : IRequestApi {
    private var typeId: String? = ""

    /**
     * Returns this same instance, so calls can be chained before the request is sent.
     */
    fun setTypeId(typeId: String?): NoticeListApi {
        this.typeId = typeId
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/information/pagelist"
    }

    /**
     * Page envelope: current and size give this page's position, pages and total give the overall
     * counts, and records holds the entries on this page.
     */
    data class Bean(
        val countId: Any,
        val current: Int,
        val maxLimit: Any,
        val optimizeCountSql: Boolean,
        val orders: List<Any>,
        val pages: Int,
        val records: List<Record>,
        val searchCount: Boolean,
        val size: Int,
        val total: Int
    )

    data class Record(
        val authorBy: String,
        val briefIntroduction: String,
        val content: String,
        val coverLink: String,
        val createTime: String,
        val files: Any,
        val infoSources: String,
        val inforId: String,
        val isRead: Boolean,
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
        val url: String,
        val videoId: Any
    )
}
