/*
 * Builds the app-version lookup request. The device type and version are placed as path segments
 * of the endpoint, and Bean holds the returned version data.
 */
package com.hg.grzj.http.oldapi

import com.hjq.http.annotation.HttpIgnore
import com.hjq.http.config.IRequestApi

class UpDataVersionApi : IRequestApi {

    @HttpIgnore
    private var deviceType:String? = null

    @HttpIgnore
    private  var versionCode:String? = null
    fun setDeviceType(deviceType:String?):UpDataVersionApi{
        this.deviceType = deviceType
        return this
    }

    /**
     * Stores into versionCode, the second path segment.
     */
    fun setContent(content:String?):UpDataVersionApi{
        this.versionCode  = content
        return this
    }

    override fun getApi(): String {
        return "/labor/mobile/appVer/$deviceType/$versionCode"
    }


    public data class Bean(
        val flag: Int,
        val newContent: String,
        val newVersionCode: String,
        val newUrl: String,
        val newVersion: String,
        val status: Int,
        val verId: String
    )
}
