/*
 * Gives any implementer toast for text or a string resource, both passed to ToastUtils.show.
 */
package com.hg.grzj.action

import androidx.annotation.StringRes
import com.hjq.toast.ToastUtils

/**
 *    desc   : 吐司意图
 */
interface ToastAction {

    fun toast(text: CharSequence?) {
        ToastUtils.show(text)
    }

    fun toast(@StringRes id: Int) {
        ToastUtils.show(id)
    }
}
