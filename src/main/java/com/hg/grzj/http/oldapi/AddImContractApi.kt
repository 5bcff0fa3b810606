/*
 * Builds a request to add an IM friend, identified by a user id set through a chainable setter.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 *desc   : 添加好友
 */
class AddImContractApi : IRequestApi {
    private var userId : Long? = null
    fun setUserId(userId : Long) : AddImContractApi{
        this.userId = userId
        return this
    }
    override fun getApi(): String? {
        return "/labor/addressbook/addImFriend"
    }
}
