/*
 * Hosts an AMap MapView and keeps its AMap handle. Each activity lifecycle callback is passed on
 * to the view after the super call. onCreate records privacy consent with the location SDK before
 * creating the map. initView and initData do nothing.
 */
package com.hg.grzj.ui.activity

import android.os.Bundle
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class HouseInfoActivity : AppActivity() {
    private lateinit var aMap: AMap
    private val mMapView by lazy {
        findViewById<MapView>(R.id.map_find_house_map)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_house_info
    }

    override fun initData() {
    }

    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These privacy calls come before mMapView.onCreate, so consent is already recorded when
        // the map is created.
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)

        // MapView needs its own onCreate with the saved state before getMap and the other
        // lifecycle calls.
        mMapView.onCreate(savedInstanceState)

        aMap = mMapView.getMap()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map writes its state into the same bundle that the activity saves.
        mMapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }
}
