/*
 * Models the request for one recruitment post's detail: the endpoint path, plus a post id,
 * latitude and longitude kept as string fields, and nested data classes for the reply. Bean holds
 * the post, with one BusinessLabel and a list of Oss files. Each setter returns this, so calls can
 * be chained before the object is passed to the HTTP layer.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * 功能描述：招聘信息详情
 */
class JobHuntingInfoApi :IRequestApi{

    override fun getApi() = "/labor/recruit/detail"

    /**
     * Stays empty until setRecruitId is called, and nothing here checks that it was set.
     */
    private var recruitId: String = ""
    /**
     * Coordinates are strings, as in Bean, so no number parsing or range check happens here.
     */
    private var lat: String = ""
    private var lng: String = ""
    fun setRecruitId(recruitId: String): JobHuntingInfoApi {
        this.recruitId = recruitId
        return this
    }

    fun setLat(lat: String): JobHuntingInfoApi {
        this.lat = lat
        return this
    }

    fun setLng(lng: String): JobHuntingInfoApi {
        this.lng = lng
        return this
    }

    data class Bean(
        val address: String,
        val addressName: String,
        val avatar: String,
        val businessLabel: BusinessLabel,
        val createBy: String,
        val createName: String,
        val createTime: String,
        val distance: String,
        val provinceCode: String,
        val cityCode: String,
        val countyCode: String,
        val expectedWages: String,
        val introduce: String,
        val isCollect: Boolean,
        val isOnline: Boolean,
        val jobLevel: Int,
        val lat: String,
        val lng: String,
        val moneyCommitment: Int,
        val ossList: List<Oss>,
        val payMethod: Int,
        val recruitId: String,
        val workload: String,
        val recruitNum: Int,
        val status: Int,
        val title: String,
        val unit: String,
        val workDuration: String
    )

    /**
     * Three label levels, each an id and name pair, plus the business it belongs to.
     */
    data class BusinessLabel(
        val businessId: String,
        val businessLabelId: String,
        val businessType: String,
        val oneLabelId: String,
        val oneLabelName: String,
        val threeLabelId: String,
        val threeLabelName: String,
        val twoLabelId: String,
        val twoLabelName: String
    )

    /**
     * One stored file, with its url and name parts.
     */
    data class Oss(
        val fileName: String,
        val fileSuffix: String,
        val originalName: String,
        val ossId: String,
        val ossType: Int,
        val service: String,
        val url: String
    )
}
