/*
 * Requests one page of a worker's registrations under the old API. getApi gives a fixed path, and
 * EasyHttp sends pageNum and status as request parameters after they are set through chained
 * setters. The reply is read into Bean, and each Record in it is one job applied for, with its
 * place, wages and status fields.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

//--------------------老版接口--------------------
class AllRegistrationApi : IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/application/workerList"
    }

    /**
     * Defaults to 1, so a request built without setPageNum asks for the first page; each setter
     * returns this so calls can be chained.
     */
    private var pageNum:Int = 1
    fun setPageNum(num:Int):AllRegistrationApi{
        this.pageNum =num
        return this
    }

    /**
     * 已报名状态
     */
    private var status:String =""
    fun setStatus(status:String):AllRegistrationApi{
        this.status =status
        return this
    }

    /**
     * Page wrapper of the reply: records holds the current page's rows, while current, pages and
     * total show whether a later page can still be requested with a higher pageNum.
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

    data class Record(
        val address: String,
        val applicationId: String,
        val bossUserId: String,
        val jobContent: String,
        val jobTime: String,
        val lat: String,
        val lng: String,
        val payMethod: String,
        val recruitId: String,
        val signFlag: Int,
        val status: Int,
        val title: String,
        val wages: String,
        val wagesUnit: String,
        val workerUserId: String
    )
}
