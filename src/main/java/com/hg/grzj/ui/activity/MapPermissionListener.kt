package com.hg.grzj.ui.activity

import com.github.dfqin.grantor.PermissionListener

/**
 * Opens the map address search screen from the activity once permission is granted, and ignores a
 * denial.
 */
class MapPermissionListener(private val activity: WorkerBaseInfoActivity) :
    PermissionListener {
    override fun permissionGranted(permissions: Array<String>) {
        SearchMapAddressActivity.start(activity)
    }

    override fun permissionDenied(permissions: Array<String>) {
    }
}
