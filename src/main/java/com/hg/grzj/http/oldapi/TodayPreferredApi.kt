/*
 * Describes the preferred-recruitment request: each setter stores one optional filter (job type,
 * longitude, latitude, location list) and returns the same object so calls chain, and getApi gives
 * the path.
 */
package com.hg.grzj.http.oldapi

import com.hg.grzj.ui.activity.TodayPerferenceActivity
import com.hjq.http.config.IRequestApi

class TodayPreferredApi : IRequestApi {

    /**
     * All four start null and stay null unless set; lng and lat are held as strings, not numbers.
     */
    private var jobType: String? = null
    private var lng: String? = null
    private var lat: String? = null
    private var codeArr: List<TodayPerferenceActivity.Companion.RequestLocation>? = null

    fun setJobType(jobType: String?): TodayPreferredApi {
        this.jobType = jobType
        return this
    }

    fun setLng(lng: String?): TodayPreferredApi {
        this.lng = lng
        return this
    }

    fun setLat(lat: String?): TodayPreferredApi {
        this.lat = lat
        return this
    }

    fun setCodeArr(codeArr: List<TodayPerferenceActivity.Companion.RequestLocation>?): TodayPreferredApi {
        this.codeArr = codeArr
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/recruit/preferred"
    }

}
