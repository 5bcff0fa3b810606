/*
 * Puts the stored subscriber id into the delete path.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.annotation.HttpIgnore
import com.hjq.http.config.IRequestApi

/**删除客户*/
class DeleteSubApi : IRequestApi {

    //客户id
    @HttpIgnore
    private var subscriberId: String? = ""

    /**
     * The id is spliced into the path, and HttpIgnore on the field keeps it out of the sent
     * parameters.
     */
    override fun getApi(): String {
        return "/labor/mobile/subscriber/$subscriberId"
    }

    fun setSubscriberId(subscriberId: String?): DeleteSubApi {
        this.subscriberId = subscriberId
        return this
    }


}
