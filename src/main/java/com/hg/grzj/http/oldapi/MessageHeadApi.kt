/*
 * Names the news list endpoint, and Bean holds one returned item's name, number, time, title and
 * type.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class MessageHeadApi:IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/news/newsList"
    }

    data class Bean(
        val name: String,
        val number: Int,
        val time: String,
        val title: String,
        val type: String
    )
}
