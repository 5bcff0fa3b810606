/*
 * Holds a recruit id, user id and type for the collect-add path, set through chained setters.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * @Description: 收藏
 */
class CollectApi : IRequestApi {
    private var recruitId: String? = null
    private var userId: String? = null
    private var type: String? = null

    fun setRecruitId(recruitId: String?): CollectApi {
        this.recruitId = recruitId
        return this
    }

    fun setUserId(userId: String?): CollectApi {
        this.userId = userId
        return this
    }

    /**
     * Unlike the other setters, this one takes a non-null String, so a null type cannot be passed
     * here.
     */
    fun setType(type: String): CollectApi {
        this.type = type
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/collect/add"
    }
}
