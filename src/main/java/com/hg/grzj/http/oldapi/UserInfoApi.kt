/*
 * Names the user info endpoint for the request library through getApi, and nests Bean, the shape
 * that the user record is read into.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class UserInfoApi : IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/userRefinement/userInfo"
    }

    /**
     * Every property is non-nullable. admin is the only Boolean, laborIntegral is the only Int and
     * roles is a List<Any>, while the fields typed Any take any JSON value without fixing its
     * shape.
     */
    data class Bean(
        val admin: Boolean,
        val appUserRole: String,
        val authStatus: String,
        val avatar: String,
        val createBy: String,
        val createTime: String,
        val delFlag: String,
        val dept: Any,
        val deptId: Any,
        val email: String,
        val loginDate: String,
        val loginIp: String,
        val nickName: String,
        val laborIntegral: Int,
        val openid: Any,
        val phonenumber: String,
        val postIds: Any,
        val remark: Any,
        val roleId: Any,
        val roleIds: Any,
        val roles: List<Any>,
        val secretKey: Any,
        val sex: String,
        val status: String,
        val unionid: Any,
        val updateBy: Any,
        val updateTime: Any,
        val userId: String,
        val userName: String,
        val userType: String
    )
}
