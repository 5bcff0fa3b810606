/*
 * Carries one skill card id for a delete request at a fixed path; the setter takes a non-null
 * String and returns this.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class DeleteSkillApi : IRequestApi {

    private var cardVocationalSkillsId:String?=null

    fun setCardVocationalSkillsId(cardVocationalSkillsId: String): DeleteSkillApi {
        this.cardVocationalSkillsId = cardVocationalSkillsId
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/userRefinement/vocationalSkillsDel"
    }


}
