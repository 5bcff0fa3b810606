/*
 * Supplies a region path for a request with no parameters.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class CityApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/region/getAll"
    }
}
