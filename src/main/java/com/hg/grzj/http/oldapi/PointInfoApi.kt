/*
 * Describes a paged request for integral records. Chained setters set the type, time and page
 * number, and getApi gives the list endpoint. The response maps to Bean, a page wrapper whose
 * records list holds Record entries.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class PointInfoApi : IRequestApi {

    /**
     * type and time default to empty strings rather than null, but the setters still accept null.
     */
    private var type: String? = ""
    private var time: String? = ""
    /**
     * The page number defaults to 1, and setPageNum applies no range check.
     */
    private var pageNum: Int = 1

    fun setType(type: String?): PointInfoApi {
        this.type = type
        return this
    }

    fun setTime(time: String?): PointInfoApi {
        this.time = time
        return this
    }

    fun setPageNum(pageNum: Int): PointInfoApi {
        this.pageNum = pageNum
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/integral/list"
    }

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
        val createBy: Any,
        val createTime: String,
        val integralId: String,
        val type: String,
        val laborIntegral: Int,
        val maxType: String,
        val maxTypeName: String,
        val minType: String,
        val minTypeName: String,
        val status: String,
        val userId: String,
        val userIntegral: Any
    )
}
