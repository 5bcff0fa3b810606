/*
 * Fetches the labels used for job posts; the request carries no parameters, and Bean holds one
 * label's id and name.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * 招工标签
 */
class BossSelectLabelListApi : IRequestApi {

    data class Bean(
        var threeLabelId: String?,
        var threeLabelName: String?
    )

    override fun getApi(): String {
        return "/labor/mobile/recruit/lableList"
    }
}
