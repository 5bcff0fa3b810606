/*
 * Builds the request that updates pay settings for one or more project personnel at
 * /labor/mobile/project/personne/update. A caller creates the object, chains the setters it needs
 * (each stores its argument and returns the same instance), then hands the object to the request
 * library. Nothing in the class reads the fields back.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

import java.util.ArrayList

/***
 * 工分管理 计时 计点修改
 * */
class SetWorkPriceApi:IRequestApi {
    /**
     * Holds a list, so one request can cover several personnel. The caller's list is stored by
     * reference, so changing that list after the setter call also changes what this object holds.
     * The field starts as null, unlike the text fields, which start as "".
     */
    private var projectPersonnelId: MutableList<String>? = null//	项目人员信息ID
    private var projectId: String? = "" //项目编号
    /**
     * Nothing in the class ties this value to the dot, wrap or short groups of fields below, so
     * the caller decides which groups to fill.
     */
    private var type: String? = ""//1：计点 2：计时
    private var workType: String? = ""//工种编号
    /**
     * Hours and prices are kept as text, so number format and range checks are left to the caller.
     * Passing null to a setter replaces the "" default with null.
     */
    private var dotWorkerHour: String? = ""//点数
    private var dotWorkerHourPrice: String? = ""//点工时价格
    private var dotWorkerOvertimePrice: String? = ""//加班时间价格
    private var wrapWorkerHour: String? = ""//整点时间
    private var wrapWorkerHourPrice: String? = ""//整点时间价格
    private var wrapWorkerOvertimePrice: String? = ""//整点加班价格
    private var shortWorkerHour: String? = ""//零点时间
    private var shortWorkerHourPrice: String? = ""//零点时间价格
    private var shortWorkerOvertimePrice: String? = ""//零点加班价格

    /**
     * Each setter here only assigns and returns this, so calls chain in any order and a later call
     * to the same setter overwrites an earlier value.
     */
    fun setProjectPersonnelId(projectPersonnelId: MutableList<String>?): SetWorkPriceApi {
        this.projectPersonnelId = projectPersonnelId
        return this
    }

    fun setProjectId(projectId: String?): SetWorkPriceApi {
        this.projectId = projectId
        return this
    }

    fun setType(type: String?): SetWorkPriceApi {
        this.type = type
        return this
    }

    fun setWorkType(workType: String?): SetWorkPriceApi {
        this.workType = workType
        return this
    }

    fun setDotWorkerHour(dotWorkerHour: String?): SetWorkPriceApi {
        this.dotWorkerHour = dotWorkerHour
        return this
    }

    fun setDotWorkerHourPrice(dotWorkerHourPrice: String?): SetWorkPriceApi {
        this.dotWorkerHourPrice = dotWorkerHourPrice
        return this
    }

    fun setDotWorkerOvertimePrice(dotWorkerOvertimePrice: String?): SetWorkPriceApi {
        this.dotWorkerOvertimePrice = dotWorkerOvertimePrice
        return this
    }

    fun setWrapWorkerHour(wrapWorkerHour: String?): SetWorkPriceApi {
        this.wrapWorkerHour = wrapWorkerHour
        return this
    }

    fun setWrapWorkerHourPrice(wrapWorkerHourPrice: String?): SetWorkPriceApi {
        this.wrapWorkerHourPrice = wrapWorkerHourPrice
        return this
    }

    fun setWrapWorkerOvertimePrice(wrapWorkerOvertimePrice: String?): SetWorkPriceApi {
        this.wrapWorkerOvertimePrice = wrapWorkerOvertimePrice
        return this
    }

    fun setShortWorkerHour(shortWorkerHour: String?): SetWorkPriceApi {
        this.shortWorkerHour = shortWorkerHour
        return this
    }

    fun setShortWorkerHourPrice(shortWorkerHourPrice: String?): SetWorkPriceApi {
        this.shortWorkerHourPrice = shortWorkerHourPrice
        return this
    }

    fun setShortWorkerOvertimePrice(shortWorkerOvertimePrice: String?): SetWorkPriceApi {
        this.shortWorkerOvertimePrice = shortWorkerOvertimePrice
        return this
    }

    override fun getApi(): String = "/labor/mobile/project/personne/update"
}
