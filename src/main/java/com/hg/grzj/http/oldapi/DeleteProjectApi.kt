/*
 * Carries one card experience id for a delete request; the setter accepts only a non-null String
 * and returns this.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class DeleteProjectApi : IRequestApi {

    private var cardExperienceId:String?=null

    fun setCardExperienceId(cardExperienceId: String): DeleteProjectApi {
        this.cardExperienceId = cardExperienceId
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/userRefinement/itemExperienceDel"
    }


}
