/*
 * Describes a request whose path is "/getInfo" and the shape of its reply. The request object
 * supplies only that path, and the nested data classes model the response: Bean holds permission
 * and role lists, a completion flag and one User record.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

class RoleInfoApi: IRequestApi{
    override fun getApi(): String {
        return "/getInfo"
    }

    data class Bean(
        val permissions: List<Any>,
        val roles: List<Any>,
        val user: User,
        val isComplete: Boolean
    )

    /**
     * Many fields are typed Any, so they take whatever JSON value arrives, and callers must cast
     * them before use; laborIntegral is the only numeric field.
     */
    data class User(
        val admin: Boolean,
        val appUserRole: String,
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
        val openid: Any,
        val phonenumber: String,
        val authStatus: String,
        val postIds: Any,
        val remark: Any,
        val roleId: Any,
        val roleIds: Any,
        val roles: List<Any>,
        val secretKey: Any,
        val sex: String,
        val laborIntegral: Int, //积分
        val status: String,
        val unionid: Any,
        val updateBy: Any,
        val updateTime: Any,
        val userId: String,
        val userName: String,
        val userType: String
    )
}
