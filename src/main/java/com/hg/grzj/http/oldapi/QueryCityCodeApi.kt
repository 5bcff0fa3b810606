/*
 * Describes one request to the region list endpoint: the class gives the HTTP library its fixed
 * path, holds a region code set through a chainable setter, and nests Bean for each region entry.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

 class QueryCityCodeApi: IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/region/list"
    }

    /**
     * Stays empty until setCode is called.
     */
    private var code: String="";
    /**
     * Returns this so calls can be chained.
     */
    fun setCode(code: String): QueryCityCodeApi {
        this.code = code
        return this
    }

    /**
     * Fields typed Any fix no type for those values.
     */
    data class Bean(
        val ancestors: String,
        val cityCode: String,
        val cityName: String,
        val code: String,
        val districtCode: Any,
        val districtName: Any,
        val lat: String,
        val lng: String,
        val name: String,
        val parentCode: String,
        val pinyin: String,
        val provinceCode: String,
        val provinceName: String,
        val regionLevel: Int,
        val remark: Any,
        val simpleName: String,
        val sort: Int,
        val townCode: Any,
        val townName: Any,
        val villageCode: Any,
        val villageName: Any
    )
}
