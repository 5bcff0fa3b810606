/*
 * Describes a region request for the hjq HTTP library and the nested data classes its response
 * maps into. getApi supplies the path, which setUrl can switch to the other endpoint, and Bean,
 * City and CityX model three levels of region lists.
 */
package com.hg.grzj.http

import com.hjq.http.config.IRequestApi

class AddressListApi : IRequestApi {
    companion object {
        const val GET_ALL="/labor/mobile/region/getAll"
        const val GET_ALLA="/labor/mobile/region/getAllA"
    }

    /**
     * Starts as GET_ALL; getApi returns whatever setUrl last stored.
     */
    private var url: String = AddressListApi.GET_ALL

    override fun getApi(): String {
        return url
    }
    /**
     * Returns this so the call can be chained.
     */
    fun setUrl(url: String):AddressListApi{
        this.url=url
        return this
    }

    /**
     * Only Bean defaults select to false; City and CityX must be given it.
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

    data class City(
        val cityList: List<CityX>,
        var code: String?,
        var lat: String?,
        var lng: String?,
        var name: String?,
        var parentCode: String?,
        var simpleName: String?,
        var select:Boolean,
        var parentName:String?,
    )

    /**
     * cityList is untyped here, so nesting below this level is not modelled.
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
        var parentName:String?,
    )
}
