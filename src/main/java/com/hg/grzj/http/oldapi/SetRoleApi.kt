/*
 * Sends the user's role to the same selectRole path as SelectRoleApi, but its setter also accepts
 * null.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class SetRoleApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/userRefinement/selectRole"
    }

    //角色参数
    private var appUserRole:String? = null

    fun setRole(appUserRole:String?): SetRoleApi {
        this.appUserRole = appUserRole
        return this
    }
}
