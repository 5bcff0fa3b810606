/*
 * Sends the chosen app user role to the selectRole endpoint; the setter takes a non-null String,
 * though the field starts as null.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class SelectRoleApi : IRequestApi {

    /** 角色参数 */
    private var appUserRole: String? = null

    fun setAppUserRole(appUserRole: String): SelectRoleApi {
        this.appUserRole = appUserRole
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/userRefinement/selectRole"
    }
}
