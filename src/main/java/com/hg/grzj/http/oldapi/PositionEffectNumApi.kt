/*
 * Describes a request with no parameters whose getApi path returns four counts, which Bean carries
 * as strings.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class PositionEffectNumApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/collect/positionEffectNum"
    }

    data class Bean(
        val applicatioNum: String,
        val browseRecordVoNum: String,
        val collectNum: String,
        val recruitNum: String
    )
}
