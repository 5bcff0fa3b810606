/*
 * Describes one request to the attendance photos query endpoint, using the same chained-setter
 * shape as the project photos request. The setters set filters for photo type, team, page, date
 * range, worker ids and project, and getApi supplies the path. The nested data classes nest down
 * three levels: dates, then the workers on each date, then each worker's photo records.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class QueryAttendancePhotosApi  : IRequestApi {

    //照片种类
    private var photoType: String? = null
    private var teamId: String? = null
    private var pageNum: String? = null
    /**
     * Every page asks for "10" items, since pageSize has no setter.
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
    fun setPhotoType(photoType: String?): QueryAttendancePhotosApi {
        // Stores the value and returns this instance for chaining; the object keeps all values set
        // so far, so reusing it carries old filters into the next request.
        this.photoType = photoType
        return this
    }

    /**
     * 班组id
     */
    fun setTeamId(teamId: String?): QueryAttendancePhotosApi {
        this.teamId = teamId
        return this
    }


    /**
     * 页码
     */
    fun setPageNum(pageNum: String?): QueryAttendancePhotosApi {
        this.pageNum = pageNum
        return this
    }


    //开始时间
    fun setStartDate(startDate: String?): QueryAttendancePhotosApi {
        this.startDate = startDate
        return this
    }

    //结束时间
    fun setEndDate(endDate: String?): QueryAttendancePhotosApi {
        this.endDate = endDate
        return this
    }


    /**
     * 工人到会id集合
     */
    fun setUserIds(userIds: ArrayList<String>?): QueryAttendancePhotosApi {
        this.userIds = userIds
        return this
    }


    /**
     * 平台项目id
     */
    fun setProjectId(projectId: String?): QueryAttendancePhotosApi {
        this.projectId = projectId
        return this
    }

    /**
     * Constant path, independent of any field.
     */
    override fun getApi(): String {
        return "/labor/mobile/attendance/queryAttendancePhotos"
    }

    /**
     * Paging holds current, size and total only, with no page count, so the number of pages has to
     * be worked out from total and size.
     */
    data class Bean(
        val attendanceDateDetails: ArrayList<AttendanceDateDetail>,
        val current: Int,
        val size: Int,
        val total: Int
    )

    /**
     * Groups the attendance entries for one date together with its atteText.
     */
    data class AttendanceDateDetail(
        val atteText: String,
        val attendance: ArrayList<Attendance>,
        val date: String
    )

    /**
     * record is nullable, unlike the other lists here, so code that iterates it must handle null.
     */
    data class Attendance(
        val date: String,
        val name: String,
        val record: ArrayList<Record>?,
        val workerId: String
    )

    /**
     * note is typed Any, so its JSON shape is not fixed.
     */
    data class Record(
        val areaName: String,
        val createdTime: String,
        val id: String,
        val img: String,
        val note: Any,
        val type: String
    )
}
