/*
 * Describes a request for a paged list of browse records and the shape of its reply. Callers build
 * it by chaining setters, each storing one value in a private field and returning the same
 * instance, while getApi supplies a fixed path. The nested data classes model the reply: a page
 * wrapper whose records each carry a worker card summary and, when present, a recruitment record.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class BrowsHistoryApi : IRequestApi {
    private var type: String? = ""
    private var recruitId: String? = ""
    private var userId: String? = ""
    private var lng: String? = ""
    private var lat: String? = ""
    /**
     * pageSize is a String defaulting to "10" while pageNum is an Int defaulting to 1, so an
     * instance built without setters asks for page 1 with size "10".
     */
    private var pageSize: String? = "10"
    private var pageNum: Int? = 1

    /**
     * Passing null to any setter replaces the field's default with null rather than keeping it.
     */
    fun setUserId(userId: String?): BrowsHistoryApi {
        this.userId = userId
        return this
    }


    fun setPageSize(pageSize: String?): BrowsHistoryApi {
        this.pageSize = pageSize
        return this
    }

    fun setPageNum(pageNum: Int?): BrowsHistoryApi {
        this.pageNum = pageNum
        return this
    }


    fun setType(type: String?): BrowsHistoryApi {
        this.type = type
        return this
    }

    fun setRecruitId(recruitId: String?): BrowsHistoryApi {
        this.recruitId = recruitId
        return this
    }

    fun setLat(lat: String?): BrowsHistoryApi {
        this.lat = lat
        return this
    }

    fun setLng(lng: String?): BrowsHistoryApi {
        this.lng = lng
        return this
    }

    /**
     * The path is constant and does not depend on any field set above.
     */
    override fun getApi(): String {
        return "/labor/mobile/browseRecord/list"
    }


    /**
     * Paging totals sit in current, pages, size and total, and records holds the entries of this
     * page.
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

    /**
     * showPhone is the only var here and the only field with a default, so it can be toggled on a
     * parsed record in place.
     */
    data class Record(
        var showPhone: Boolean = false,
        val contactRecordId: String?,
        val browseRecordId: String,
        val collectId: String,
        val createBy: String,
        val createTime: String,
        val recruitId: String,
        val type: String,
        val createType: String?,
        val userId: Any,
        val status: String,
        val whoIsReach: String,
        val myIsReach: String,
        val workerCardBriefVo: WorkerCardBriefVo,
        val recruitVo: CardListApi.Record?
    )

    /**
     * workerCardId and both contact fields are nullable, while every other field is declared
     * non-null.
     */
    data class WorkerCardBriefVo(
        val avatar: String,
        val birthday: String,
        val businessLabelList: List<BusinessLabel>,
        val characterComposition: Int,
        val currentLocation: String,
        val currentLocationDimension: String,
        val currentLocationLongitude: String,
        val distance: String,
        val introduce: Any,
        val isOnline: Boolean,
        val nickName: String,
        val old: Int,
        val seniority: Int,
        val sex: String,
        val userId: String,
        val workerCardId: String?,
        val workerName: String,
        val contactNumber: String?,
        val contactPhone: String?
    )

    /**
     * A label names three levels, each as an id and name pair.
     */
    data class BusinessLabel(
        val businessId: String,
        val businessLabelId: String,
        val businessType: String,
        val createBy: String,
        val createTime: String,
        val oneLabelId: String,
        val oneLabelName: String,
        val threeLabelId: String,
        val threeLabelName: String,
        val twoLabelId: String,
        val twoLabelName: String,
        val updateBy: String,
        val updateTime: String
    )
}
