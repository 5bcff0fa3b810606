/*
 * Parameterless request whose only role is to name the auth token endpoint path.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class GetAuthTokenApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/userRefinement/getAuthToken"
    }
}
