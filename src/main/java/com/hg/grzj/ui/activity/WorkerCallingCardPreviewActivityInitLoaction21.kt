/*
 * Handles a permission result. On grant, it builds a location client with the activity as listener
 * and starts it. On denial, it loads the work card details straight away.
 */
package com.hg.grzj.ui.activity

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.github.dfqin.grantor.PermissionListener

class WorkerCallingCardPreviewActivityInitLoaction21(private val activity: WorkerCallingCardPreviewActivity) : PermissionListener {
    override fun permissionGranted(permissions: Array<String>) {
        activity.mAMaplocationClient = AMapLocationClient(activity)
        activity.mOption = AMapLocationClientOption()
        // With once-location set, the client reports a single fix and then stops.
        activity.mOption!!.setOnceLocation(true)
        // The option must be applied before startLocation, so these steps must stay in this order.
        activity.mAMaplocationClient!!.setLocationOption(activity.mOption)
        activity.mAMaplocationClient!!.setLocationListener(activity)
        activity.mAMaplocationClient!!.startLocation()
    }

    override fun permissionDenied(permissions: Array<String>) {
        activity.getWorkCardDetails()
    }
}
