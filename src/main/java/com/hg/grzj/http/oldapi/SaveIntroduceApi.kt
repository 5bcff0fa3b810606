/*
 * Builds the request that saves an introduction text for a worker card, using chained setters and
 * a fixed path.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class SaveIntroduceApi : IRequestApi {
    private var workerCardId: String? = null
    private var introduce: String? = null

    /**
     * These setters take non-null strings, yet both fields stay null until set.
     */
    fun setWorkerCardId(workerCardId: String): SaveIntroduceApi {
        this.workerCardId = workerCardId
        return this
    }

    fun setIntroduce(introduce: String): SaveIntroduceApi {
        this.introduce = introduce
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/userRefinement/saveIntroduce"
    }
}
