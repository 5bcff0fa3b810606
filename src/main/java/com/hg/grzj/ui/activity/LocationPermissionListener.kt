/*
 * Once location permission is granted, builds a one-shot AMap location client on the activity and
 * starts it, with the activity itself receiving the result. A denial does nothing.
 */
package com.hg.grzj.ui.activity

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.github.dfqin.grantor.PermissionListener

class LocationPermissionListener(private val activity: WorkerBaseInfoActivity) :
    PermissionListener {
    override fun permissionGranted(permissions: Array<String>) {
        // Each grant replaces any client the activity already holds.
        activity.mAMaplocationClient = AMapLocationClient(activity)
        activity.mOption = AMapLocationClientOption()
        // One-shot mode makes the client report a single fix, not continuous updates.
        activity.mOption!!.setOnceLocation(true)
        activity.mAMaplocationClient!!.setLocationOption(activity.mOption)
        //设置定位监听
        activity.mAMaplocationClient!!.setLocationListener(
            activity
        )
        //开始定位
        activity.mAMaplocationClient!!.startLocation()
    }

    override fun permissionDenied(permissions: Array<String>) {
    }
}
