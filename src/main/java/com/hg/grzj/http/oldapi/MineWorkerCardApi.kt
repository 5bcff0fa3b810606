/*
 * Parameterless request whose relative path fetches the caller's worker card.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class MineWorkerCardApi : IRequestApi {

    override fun getApi(): String {
        return "/labor/mobile/userRefinement/myWorkerCard"
    }
}
