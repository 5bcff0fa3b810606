/*
 * Describes a request for one project-experience entry, chosen by an experience id and a worker
 * card id set through chained setters. The reply is modelled by Bean, which may carry a list of
 * Oss file records.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class ProjectExperienceApi : IRequestApi {
    /**
     * Both ids start null and stay null until their setter runs. Each setter returns this same
     * instance, so calls chain.
     */
    private var cardExperienceId: String? = null
    private var workerCardId: String? = null

    fun setWorkerCardId(workerCardId: String) = apply { this.workerCardId = workerCardId }
    fun setCardExperienceId(cardExperienceId: String) = apply { this.cardExperienceId = cardExperienceId }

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
     * Because ossList is nullable, a reply with no attached files can arrive as null rather than
     * an empty list, and readers must handle both.
     */
    data class Bean(
        val cardExperienceId: String,
        val completionTime: String,
        val itemAddressCode: String,
        val itemAddressName: String,
        val itemIntroduce: String,
        val itemName: String,
        val ossList: List<Oss>?,
        val workerCardId: String
    )

    override fun getApi(): String {
        return "/labor/mobile/userRefinement/searchExperience"
    }
}
