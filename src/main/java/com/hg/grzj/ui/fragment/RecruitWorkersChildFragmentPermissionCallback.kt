/*
 * Permission callback for RecruitWorkersChildFragment: when permissions are granted it starts the
 * fragment's initLoaction, and when they are denied it shows a fixed toast message.
 */
package com.hg.grzj.ui.fragment

import com.hjq.permissions.OnPermissionCallback
import com.hjq.toast.ToastUtils

class RecruitWorkersChildFragmentPermissionCallback internal constructor(private val fragment: RecruitWorkersChildFragment) :
    OnPermissionCallback {
    /**
     * Runs whether or not all requested permissions were granted.
     */
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        fragment.initLoaction()
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        ToastUtils.show("\u4f60\u62d2\u7edd\u4e86\u6743\u9650\uff0c\u65e0\u6cd5\u4f7f\u7528\u6b64\u529f\u80fd")
    }
}
