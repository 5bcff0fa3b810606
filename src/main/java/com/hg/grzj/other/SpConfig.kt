/*
 * Names the one SharedPreferences file and the key strings under which SpConfigUtil stores login,
 * team, permission, guidance, history and location values.
 */
package com.hg.grzj.other

object SpConfig{
    const val FILE_NAME = "grzj"

    /**
     * 用户token
     */
    const val TOKEN = "token"
    /**
     * 用户mobile
     */
    const val MOBILE = "mobile"
    const val USER_NAME = "user_name"
    const val USER_ID = "user_id"
    const val USER_ICON = "user_icon"
    const val IS_FIRST = "is_first"
    const val USER_GUIDANCE = "UserGuidance"
    const val PERMISSION_TIME = "permission_time"
    const val HISTORY = "history"
    const val AUTH_STATUS = "auth_status"
    const val  TEAM_ID = "team_id"
    /**
     * Stored as a string; SpConfigUtil reads an unset value as "1", the individual type.
     */
    const val  TEAM_USER_TYPE = "team_user_type" //1-->个人,2独立会员,3加盟会员


    const val  LOCATION = "location"
}
