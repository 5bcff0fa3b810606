/*
 * Queries vocational skills at /labor/mobile/userRefinement/searchVocationalSkills using a skill
 * record ID and a worker card ID. Bean and Oss describe each returned skill and the files attached
 * to it.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class SkillListApi : IRequestApi {
    data class Bean(
        val cardVocationalSkillsId: String,
        val ossList: List<Oss>,
        val vocationalSkillsName: String,
        val workerCardId: String
    )

    data class Oss(
        val createBy: String,
        val createTime: String,
        val fileName: String,
        val fileSuffix: String,
        val originalName: String,
        val ossId: String,
        val ossType: String,
        val service: String,
        val url: String
    )

    /**
     * Both IDs start as null, and their setters accept only non-null strings. A field can
     * therefore be null only while its setter has not been called.
     */
    private var cardVocationalSkillsId: String? = null
    private var workerCardId: String? = null
    fun setCardVocationalSkillsId(cardVocationalSkillsId: String): SkillListApi {
        this.cardVocationalSkillsId = cardVocationalSkillsId
        return this
    }

    fun setWorkerCardId(workerCardId: String): SkillListApi {
        this.workerCardId = workerCardId
        return this
    }

    override fun getApi(): String {
       return "/labor/mobile/userRefinement/searchVocationalSkills"
    }
}
