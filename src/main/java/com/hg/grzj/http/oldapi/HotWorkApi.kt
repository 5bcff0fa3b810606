/*
 * A request with no parameters that points only at the hot job-type label list.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class HotWorkApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/jobTypeLabel/getHotList"
    }
}
