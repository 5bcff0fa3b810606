/*
 * Reads and writes per-user settings in the single SharedPreferences file named by
 * SpConfig.FILE_NAME through the SPUtils wrapper, with one getter and setter pair per SpConfig
 * key. Every call looks the SPUtils instance up again, so this object holds no state of its own.
 * Getters supply fallback values when a key was never stored, and clearLoginInfo empties the whole
 * file.
 */
package com.hg.grzj.other

import com.blankj.utilcode.util.SPUtils

object SpConfigUtil {
    /**
     * 审核状态
     */
    fun getAuthStatus(): String = SPUtils.getInstance(SpConfig.FILE_NAME).getString(SpConfig.AUTH_STATUS, "0")
    /**
     * Until a value is stored, getAuthStatus returns "0".
     */
    fun setAuthStatus(value: String) {
            SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.AUTH_STATUS, value)
        }
    /**
     * 团队用户类型
     */
    fun getTeamUserType(): String = SPUtils.getInstance(SpConfig.FILE_NAME).getString(SpConfig.TEAM_USER_TYPE, "1")
    /**
     * An unset team user type reads back as "1".
     */
    fun setTeamUserType(value: String) {
            SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.TEAM_USER_TYPE, value)
        }

    /**
     * 历史记录
     */
    fun getHistory(): String = SPUtils.getInstance(SpConfig.FILE_NAME).getString(SpConfig.HISTORY, "")
    /**
     * History is kept as one string and reads as empty when unset.
     */
    fun setHistory(value: String) {
            SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.HISTORY, value)
        }
    /**
     * 用户token
     */
    fun getToken(): String? = SPUtils.getInstance(SpConfig.FILE_NAME).getString(SpConfig.TOKEN, "")
    /**
     * Accepts null, while getToken falls back to an empty string when the key is absent.
     */
    fun setToken(value: String?) {
            SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.TOKEN, value)
        }
    /**
     * 用户mobile
     */
    fun getMobile(): String? = SPUtils.getInstance(SpConfig.FILE_NAME).getString(SpConfig.MOBILE, "")
    fun setMobile(value: String?) {
            SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.MOBILE, value)
        }
    /**
     * 是否是第一次登陆
     */
    fun getIsFirst(): String? {
        return SPUtils.getInstance(SpConfig.FILE_NAME).getString(SpConfig.IS_FIRST, "")
    }

    fun setIsFirst(isFirst: String?) {
        SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.IS_FIRST, isFirst)
    }

    /**
     * 上次申请权限的时间
     */
    fun getPermissionTime(): Long {
        // Returns 0L if no request time was ever stored, so any elapsed-time check against now
        // sees a very old timestamp.
        return SPUtils.getInstance(SpConfig.FILE_NAME).getLong(SpConfig.PERMISSION_TIME, 0L)
    }

    fun setPermissionTime(time: Long?) {
        // The non-null assertion throws NullPointerException for a null argument; the name, id,
        // icon, location and guidance setters below behave the same way.
        SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.PERMISSION_TIME, time!!)
    }
    /**
     * 用户姓名
     */
    fun getUserName(): String {
        // No default is passed, so an unset name gets the SPUtils default; user id, icon and team
        // id read the same way.
        return SPUtils.getInstance(SpConfig.FILE_NAME).getString(SpConfig.USER_NAME)
    }

    fun setUserName(username: String?) {
        SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.USER_NAME, username!!)
    }
    /**
     * 用户ID
     */
    fun getUserId(): String {
        return SPUtils.getInstance(SpConfig.FILE_NAME).getString(SpConfig.USER_ID)
    }

    fun setUserId(userId: String?) {
        SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.USER_ID, userId!!)
    }
    /**
     * 用户头像
     */
    fun getUserIcon(): String {
        return SPUtils.getInstance(SpConfig.FILE_NAME).getString(SpConfig.USER_ICON)
    }

    fun setUserIcon(userIcon: String?) {
        SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.USER_ICON, userIcon!!)
    }


    /**
     * 定位开关
     */
    fun getLocationSet(): Boolean {
        // Without a stored value this gives the library's boolean default.
        return SPUtils.getInstance(SpConfig.FILE_NAME).getBoolean(SpConfig.LOCATION)
    }

    fun setLocationSet(open: Boolean?) {
        SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.LOCATION, open!!)
    }


    /*
    用户登录信息
    */
    fun clearLoginInfo() {
        // Clears every key in the file, not only login fields: the first-login flag, guidance,
        // permission time, history and location setting are lost too.
        SPUtils.getInstance(SpConfig.FILE_NAME).clear()
    }

    /**
     * 是否看过用户指引
     */
    fun setUserGuidance(open: Boolean?) {
        SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.USER_GUIDANCE, open!!)
    }

    fun getUserGuidance(): Boolean {
        return SPUtils.getInstance(SpConfig.FILE_NAME).getBoolean(SpConfig.USER_GUIDANCE)
    }

    /**
     * 所属企业id
     */
    fun setTeamId(teamId: String) {
        SPUtils.getInstance(SpConfig.FILE_NAME).put(SpConfig.TEAM_ID, teamId)
    }

    fun getTeamId(): String {
        return SPUtils.getInstance(SpConfig.FILE_NAME).getString(SpConfig.TEAM_ID)
    }
}
