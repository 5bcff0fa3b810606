/*
 * Builds the save request for a vocational skill on a worker card, carrying the skill name, the
 * card ids and a list of UpLoadImagesApi.Bean entries.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class AddSkillApi : IRequestApi {

    private var vocationalSkillsName : String? = null
    private var businessOssList : List<UpLoadImagesApi.Bean>?= null
    private var cardVocationalSkillsId : String? = null
    private var workerCardId  :String?= null
    /**
     * The id and name setters require non-null strings, so these fields are null only if their
     * setters are never called. setBusinessOssList is the only setter that accepts null.
     */
    fun setCardVocationalSkillsId(cardVocationalSkillsId: String):AddSkillApi{
        this.cardVocationalSkillsId = cardVocationalSkillsId
        return this
    }
    fun setWorkerCardId(workerCardId: String):AddSkillApi{
        this.workerCardId = workerCardId
        return this
    }
    fun setVocationalSkillsName(vocationalSkillsName: String):AddSkillApi{
        this.vocationalSkillsName = vocationalSkillsName
        return this
    }

    fun setBusinessOssList(businessOssList: List<UpLoadImagesApi.Bean>?):AddSkillApi{
         this.businessOssList = businessOssList
         return this
    }
    override fun getApi(): String? {
       return "/labor/mobile/userRefinement/vocationalSkillsSave"
    }
}
