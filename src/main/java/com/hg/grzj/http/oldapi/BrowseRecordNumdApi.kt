/*
 * Requests the number of browse records for one user; userId is the only parameter and stays an
 * empty string until setUserId is called.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * 浏览记录数量
 */
class BrowseRecordNumdApi : IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/browseRecord/browseRecordNum"
    }

    private var userId: String? = ""

    fun setUserId(userId: String?): BrowseRecordNumdApi {
        this.userId = userId
        return this
    }


}
