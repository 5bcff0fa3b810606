package com.hg.grzj.http.oldapi

import com.hjq.http.config.IRequestApi

/**
 * Describes one request by the path from getApi, and models the reply as a three-level region tree
 * where Bean holds City and City holds CityX, each in cityList.
 */
class AddressListNoQGApi:IRequestApi {
    override fun getApi(): String {
        return "/labor/mobile/region/getAllA"
    }

    /**
     * Here parentCode is typed Any, and select is the only mutable field, defaulting to false.
     */
    data class Bean(
        val cityList: List<City>,
        val code: String,
        val lat: String,
        val lng: String,
        val name: String,
        val parentCode: Any,
        val simpleName: String,
        var select:Boolean=false
    )
    /**
     * select has no default, so every constructor call must pass it.
     */
    data class City(
        val cityList: List<CityX>,
        var code: String?,
        var lat: String?,
        var lng: String?,
        var name: String?,
        var parentCode: String?,
        var simpleName: String?,
        var select:Boolean,
        var parentName: String?
    )
        /**
         * cityList is Any?, so the typed tree ends at this level.
         */
        data class CityX(
        var cityList: Any?,
        var code: String?,
        var lat: String?,
        var lng: String?,
        var name: String?,
        var parentCode: String?,
        var simpleName: String?,
        var select:Boolean,
        var parentName: String?
    )
}
