/*
 * Fetches the dictionary entries of one type, with the type placed in the URL path instead of the
 * parameters, and declares Bean for each entry returned.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.annotation.HttpIgnore
import com.hjq.http.config.IRequestApi

class SelectTypeApi : IRequestApi {
    /**
     * Excluded from the parameters because getApi already puts it in the path. For example,
     * setDictType("abc") gives /system/dict/data/type/abc, the default empty string ends the path
     * at the slash, and null becomes the text null.
     */
    @HttpIgnore
    private var dictType: String? = ""
    override fun getApi(): String {
        return "/system/dict/data/type/$dictType"
    }

    fun setDictType(dictType:String?): SelectTypeApi {
        this.dictType = dictType
        return this
    }

    data class Bean(
        val createBy: Int,
        val createTime: String,
        val cssClass: Any,
        val default: Boolean,
        val dictCode: String,
        val dictLabel: String,
        val dictSort: Int,
        val dictType: String,
        val dictValue: String,
        val isDefault: String,
        val listClass: String,
        val remark: Any,
        val status: String,
        val updateBy: Int,
        val updateTime: String,
        var select:Boolean = false
    )
}
