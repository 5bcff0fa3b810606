/*
 * Requests one page of the workers or bosses that were called, filtered by condition type, label
 * type, recruitId and a latitude and longitude pair. Every field is a request parameter that
 * starts with a default, so a caller sets only the ones it needs through the chained setters and
 * sends the rest unchanged.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * 拨打电话的 工人或者老板的列表
 */
class CallRecordApi : IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/contactRecord/list"
    }

    /** 页数 */
    private var pageNum:Int = 1
    fun setPageNum(num:Int): CallRecordApi {
        this.pageNum = num
        return this
    }

    /** 单页记录数量 */
    private var pageSize:String? = "10"
    /**
     * pageSize is a String, unlike the Int pageNum, and is sent as "10" unless replaced.
     */
    fun setPageSize(size:String?):CallRecordApi{
        this.pageSize = size
        return this
    }

    /** 查询条件类型 */
    private var conditionType:String? = ""
    fun setConditionType(type:String?):CallRecordApi{
        this.conditionType = type
        return this
    }

    /** 查询标签 */
    private var type:String? = ""
    fun setType(type:String?):CallRecordApi{
        this.type = type
        return this
    }

    /** 招工的Id */
    private var recruitId:String? = ""
    fun setRecruitId(recruitId:String?):CallRecordApi{
        this.recruitId = recruitId
        return this
    }

    /** 纬度 */
    private var lat:String? = ""
    fun setLat(lat:String?):CallRecordApi{
        this.lat = lat
        return this
    }

    /** 经度 */
    private var lng:String? = ""
    fun setLng(lng:String?):CallRecordApi{
        this.lng = lng
        return this
    }

}
