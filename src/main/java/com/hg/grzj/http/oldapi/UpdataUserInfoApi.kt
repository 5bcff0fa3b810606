/*
 * Describes the request that updates a user's nickname, sex and avatar: chained setters fill
 * private fields, and getApi gives the endpoint path to the request library.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UpdataUserInfoApi : IRequestApi {

    /**
     * Each field starts as an empty string and becomes null only if its setter is given null.
     */
    private var nickName: String? = ""
    private var sex: String? = ""
    private var avatar: String? = ""

    fun setNickName(nickName: String?): UpdataUserInfoApi {
        this.nickName = nickName
        return this
    }

    fun setSex(sex: String?): UpdataUserInfoApi {
        this.sex = sex
        return this
    }

    fun setAvatar(avatar: String?): UpdataUserInfoApi {
        this.avatar = avatar
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/userRefinement/updateUserInfo"
    }
}
