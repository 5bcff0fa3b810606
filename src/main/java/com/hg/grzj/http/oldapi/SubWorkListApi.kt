/*
 * Requests one page of the subscription list. By default it asks for page 1 with 10 items, and a
 * caller moves through pages by raising pageNum.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/** 获取 订阅职位列表 */
class SubWorkListApi : IRequestApi {
    private  var pageSize: String? = "10"
    private  var pageNum: Int? = 1

    fun setPageSize(pageSize: String?): SubWorkListApi {
        this.pageSize = pageSize
        return this
    }

    fun setPageNum(pageNum: Int?): SubWorkListApi {
        this.pageNum = pageNum
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/news/subscriberList"
    }



}
