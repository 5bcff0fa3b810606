/*
 * Describes a request for one worker card's detail: the caller sets the card id through a chained
 * setter, getApi supplies the fixed endpoint path, and the nested data classes model the detail
 * record and its lists of labels, expected locations and files.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class WorkerInfoApi: IRequestApi {
    /**
     * Starts at 0 rather than null, but the setter accepts null, so null is a possible value.
     */
    private var workerCardId: Long? = 0
    /**
     * Returns this instance so the setter can be chained onto construction.
     */
    fun setWorkerCardId(workerCardId: Long?): WorkerInfoApi {
        this.workerCardId = workerCardId
        return this
    }
    override fun getApi(): String {
        return "/labor/workerCard/detail"
    }

    /**
     * The createTime, status and updateTime fields are typed Any, so their shape is not fixed
     * here; workerCardId is a String here, unlike the Long request field.
     */
    data class Bean(
        val avatar: String,
        val birthday: String,
        val businessLabelList: List<BusinessLabel>,
        val createBy: String,
        val createName: String,
        val createTime: Any,
        val expectedLocationList: List<ExpectedLocation>,
        val expectedWages: Int,
        val introduce: String,
        val isCollect: Boolean,
        val isOnline: Boolean,
        val isTeam: Int,
        val jobLevel: Int,
        val old: Int,
        val ossList: List<Oss>,
        val payMethod: Int,
        val status: Any,
        val unit: String,
        val updateTime: Any,
        val workerCardId: String,
        val workerName: String
    )

    /**
     * Holds three label levels, each as an id and name pair.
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
     * Its workerCardId ties each location back to its card.
     */
    data class ExpectedLocation(
        val cityCode: String,
        val cityName: String,
        val expectedLocationId: String,
        val provinceCode: String,
        val provinceName: String,
        val workerCardId: String
    )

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
