/*
 * Gives the endpoint path for the current user's IM info; Bean is a data class holding an admin
 * flag and IM username, password and uuid.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UserEaseAccountApi : IRequestApi {

    override fun getApi(): String {
        return "/user/user/info/getCurrentUserIMInfo"
    }

    data class Bean(
        val admin: Boolean,
        val imPassword: String,
        val imUsername: String,
        val imUuid: String
    )
}
