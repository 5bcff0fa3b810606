/*
 * Describes the request that updates the user's name and ID card; both fields are lateinit, so
 * both setters must run before anything reads them.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UpdateUserAuthApi : IRequestApi {

    /**
     * Reading this before setNickName runs throws UninitializedPropertyAccessException, and the
     * non-null parameter type rejects null at compile time.
     */
    private lateinit var nickName: String
    private lateinit var idCard: String

    fun setNickName(nickName: String): UpdateUserAuthApi {
        this.nickName = nickName
        return this
    }

    fun setIdCard(idCard: String): UpdateUserAuthApi {
        this.idCard = idCard
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/userRefinement/updateUserAuth"
    }
}
