/*
 * Describes one request to the project photos endpoint in chained-builder style, plus the data
 * classes a paged photo response maps onto. Callers chain the setters to fill in filters such as
 * photo type, team, date range, worker ids and project, then pass the object to the HTTP client,
 * which reads getApi for the path.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ProjectPhotosApi : IRequestApi {

    //照片种类
    private var photoType: String? = null
    private var teamId: String? = null
    private var pageNum: String? = null
    /**
     * Page size is fixed at "10" because no setter changes it.
     */
    private var pageSize: String = "10"
    //开始时间
    private var startDate: String? = null
    //结束时间
    private var endDate: String? = null
    //工人到会id集合
    private var userIds: ArrayList<String>? = null
    //平台项目id
    private var projectId: String? = null

    /**
     * 照片种类
     */
    fun setPhotoType(photoType: String?): ProjectPhotosApi {
        // Each setter stores its argument and returns this same instance, so calls chain in any
        // order; passing null clears an earlier value.
        this.photoType = photoType
        return this
    }

    /**
     * 班组id
     */
    fun setTeamId(teamId: String?): ProjectPhotosApi {
        this.teamId = teamId
        return this
    }


    /**
     * 页码
     */
    fun setPageNum(pageNum: String?): ProjectPhotosApi {
        this.pageNum = pageNum
        return this
    }


    //开始时间
    fun setStartDate(startDate: String?): ProjectPhotosApi {
        this.startDate = startDate
        return this
    }

    //结束时间
    fun setEndDate(endDate: String?): ProjectPhotosApi {
        this.endDate = endDate
        return this
    }


    /**
     * 工人到会id集合
     */
    fun setUserIds(userIds: ArrayList<String>?): ProjectPhotosApi {
        this.userIds = userIds
        return this
    }


    /**
     * 平台项目id
     */
    fun setProjectId(projectId: String?): ProjectPhotosApi {
        this.projectId = projectId
        return this
    }
    /**
     * Returns a constant relative path; no field value is put into it.
     */
    override fun getApi(): String {
        return "/labor/mobile/photo/projectPhotos"
    }

    /**
     * One page of results, where current, pages, size and total carry the paging state and each
     * Record groups photos under a currentDate with a photoNum count.
     */
    data class Bean(
        val countId: Any,
        val current: Int,
        val maxLimit: Any,
        val optimizeCountSql: Boolean,
        val orders: List<Any>,
        val pages: Int,
        val records: ArrayList<Record>,
        val searchCount: Boolean,
        val size: Int,
        val total: Int
    )

    data class Record(
        val currentDate: String,
        val photoDetailList: ArrayList<PhotoDetail>,
        val photoNum: Int
    )

    /**
     * businessId is typed Any, so any JSON value there is accepted.
     */
    data class PhotoDetail(
        val businessId: Any,
        val photoDate: String,
        val photoType: Int,
        val photoUrl: String
    )
}
