/*
 * Shows a map screen whose only wired control is the back button. onCreate tells the AMap location
 * SDK that its privacy notice was shown and accepted. The SDK expects this before a location
 * client is created.
 */
package com.hg.grzj.ui.activity

import android.os.Bundle
import android.view.View
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.AMap
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class MapFindHouseActivity : AppActivity() {
    private var aMap: AMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
    }

    override fun initView() {
        setOnClickListener(R.id.v_back)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.v_back -> onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_map_findzf
    }

    override fun initData() {

    }
}
