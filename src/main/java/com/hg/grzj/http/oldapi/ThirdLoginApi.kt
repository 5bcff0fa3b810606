/*
 * Describes the app-login request: getType sends the body as JSON, getApi gives the path, and
 * setCode stores the code for chaining.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class ThirdLoginApi: IRequestApi, IRequestType {
    class Bean {
        //{"code": 200,"msg": "操作成功","token":"-=token-=" }
        var token: String? = null
            private set
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/labor/mobile/appLogin"
    }

    /**
     * Reading this before setCode runs throws UninitializedPropertyAccessException.
     */
    private lateinit var code: String

    fun setCode(code: String): ThirdLoginApi {
        this.code = code
        return this
    }

}
