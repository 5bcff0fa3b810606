/*
 * Builds a wait dialog from the wait_dialog layout that cannot be cancelled, uses a Toast-style
 * animation and leaves the background undimmed; its message can be set from a string resource or
 * from text.
 */
package com.hg.grzj.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.hg.grzj.R
import com.hjq.base.BaseDialog

/**
 *    desc   : 等待对话框
 */
class WaitDialog  {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        /**
         * The view is looked up only on first use, so the lookup happens after the init block has
         * set the content view.
         */
        private val messageView: TextView? by lazy { findViewById(R.id.tv_wait_message) }

        init {
            // 设置布局文件
            setContentView(R.layout.wait_dialog)

            // 设置动画样式
            setAnimStyle(android.R.style.Animation_Toast)

            // 设置背景是否变暗
            setBackgroundDimEnabled(false)

            // 设置是否可以取消
            setCancelable(false)
        }

        fun setMessage(id: Int): Builder {
            return setMessage(getString(id))
        }

        fun setMessage(text: CharSequence?): Builder {
            messageView?.text = text
            // A null message hides the text view, so the dialog shows with no text line.
            messageView?.visibility = if (text == null) View.GONE else View.VISIBLE
            return this
        }
    }
}
