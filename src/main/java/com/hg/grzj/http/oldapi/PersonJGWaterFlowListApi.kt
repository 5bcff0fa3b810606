/*
 * Describes one request for a paged list of work records, plus the shapes of its response. The
 * chained setters fill private fields on a single instance, and getApi supplies a fixed path. The
 * nested data classes nest in order: a Bean page wraps Record entries, and each Record carries its
 * Photo list.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class PersonJGWaterFlowListApi : IRequestApi {

    /**
     * Starts as null, unlike the string fields, which start empty.
     */
    private var personnelIds: ArrayList<String>? = null
    private var projectId: String? = ""
    private var recordWorkTime: String? = ""
    private var type: String? = ""
    private var workType: String? = ""
    /**
     * No setter exists, so every instance keeps the string "10", while pageNum is an Int starting
     * at 1.
     */
    private var pageSize: String? = "10"
    private var pageNum: Int = 1

    /**
     * Every setter stores its argument and returns this, so calls chain in any order and a
     * repeated call overwrites the earlier value.
     */
    fun setPersonnelIds(personnelIds: ArrayList<String>?): PersonJGWaterFlowListApi {
        this.personnelIds = personnelIds
        return this
    }

    fun setProjectId(projectId: String?): PersonJGWaterFlowListApi {
        this.projectId = projectId
        return this
    }

    fun setRecordWorkTime(recordWorkTime: String?): PersonJGWaterFlowListApi {
        this.recordWorkTime = recordWorkTime
        return this
    }

    fun setType(type: String?): PersonJGWaterFlowListApi {
        this.type = type
        return this
    }

    fun setWorkType(workType: String?): PersonJGWaterFlowListApi {
        this.workType = workType
        return this
    }

    fun setPageNum(pageNum: Int): PersonJGWaterFlowListApi {
        this.pageNum = pageNum
        return this
    }

    /**
     * The path is constant and does not depend on any field.
     */
    override fun getApi(): String {
        return "/labor/mobile/record/work/list"
    }

    /**
     * Page wrapper: current, pages, size and total are Ints, and records holds that page's
     * entries.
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
     * Price fields are strings, while counts such as workNumber and workOvertime are Ints.
     */
    data class Record(
        val avatar: String,
        val createBy: String,
        val createTime: String,
        val nickName: String,
        val overtimePrice: String,
        val phonenumber: String,
        val photoList: List<Photo>,
        val projectId: String,
        val projectPersonnelId: String,
        val recordWorkId: String,
        val recordWorkTime: String,
        val remark: String,
        val status: String,
        val totalPrice: String,
        val type: Int,
        val userId: String,
        val workNumber: Int,
        val workOvertime: Int,
        val workPrice: String,
        val workType: Int
    )

    /**
     * latitude, longitude, location and ossId are typed Any.
     */
    data class Photo(
        val businessId: String,
        val category: Int,
        val createBy: String,
        val createTime: String,
        val delFlag: String,
        val latitude: Any,
        val location: Any,
        val longitude: Any,
        val ossId: Any,
        val photoDate: String,
        val photoId: String,
        val photoType: Int,
        val photoUrl: String,
        val projectId: String,
        val status: Int,
        val updateBy: String,
        val updateTime: String,
        val userId: String
    )
}
