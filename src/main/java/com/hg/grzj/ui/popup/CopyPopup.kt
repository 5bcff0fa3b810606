/*
 * Builder for a popup window whose content is the copy_popup layout, with no further setup.
 */
package com.hg.grzj.ui.popup

import android.content.Context
import com.hg.grzj.R
import com.hjq.base.BasePopupWindow

/**
 * 复制文本弹窗
 */
class CopyPopup {

    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context) {
        init {
            setContentView(R.layout.copy_popup)
        }
    }
}
