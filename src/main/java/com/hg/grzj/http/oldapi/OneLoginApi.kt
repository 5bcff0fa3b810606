/*
 * Builds the one-click login request, which carries its access token in the URL.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.annotation.HttpIgnore
import com.hjq.http.config.IRequestApi

class OneLoginApi : IRequestApi {
    @HttpIgnore
    private var accessToken: String? = null

    override fun getApi(): String {
        return "/labor/mobile/appOneClick?accessToken=$accessToken"
    }

    fun setAccessToken(accessToken: String?): OneLoginApi {
        this.accessToken = accessToken
        return this
    }
}
