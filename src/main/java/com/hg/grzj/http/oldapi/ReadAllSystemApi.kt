/*
 * Names the endpoint that marks every system notice read, with no parameters.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ReadAllSystemApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/systemNotice/allRead"
    }
}
