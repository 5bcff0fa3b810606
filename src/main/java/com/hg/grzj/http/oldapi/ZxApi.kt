/*
 * Parameterless request naming the user status change endpoint for the request library.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ZxApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/userRefinement/changeStatus"
    }
}
