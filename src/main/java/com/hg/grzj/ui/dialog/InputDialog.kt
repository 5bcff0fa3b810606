/*
 * A builder produces a single-field text-input dialog on top of CommonDialog.Builder, using the
 * input_dialog layout. It configures one RegexEditText: hint, prefilled content, allowed pattern
 * and maximum length. The soft keyboard is requested shortly after the dialog shows. The
 * keyboard's Done action runs the same path as the confirm button. Confirm rejects empty text with
 * a toast. Otherwise confirm, like cancel, calls autoDismiss and then notifies the optional
 * OnListener.
 */
package com.hg.grzj.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import com.hg.grzj.R
import com.hg.grzj.aop.SingleClick
import com.hjq.base.BaseDialog
import com.hjq.base.BaseDialog.OnShowListener
import com.hjq.toast.ToastUtils
import com.hjq.widget.view.RegexEditText

class InputDialog {
    /**
     * The builder serves as its own show listener and editor-action listener, and registers itself
     * for both in init.
     */
    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), OnShowListener, OnEditorActionListener {
        private val inputView: RegexEditText? by lazy { findViewById<RegexEditText>(R.id.tv_input_message) }
        private var listener: OnListener? = null

        /**
         * setCustomView runs before inputView is first read, so the lazy lookup can find
         * tv_input_message in that layout.
         */
        init {
            setCustomView(R.layout.input_dialog)
            inputView?.setOnEditorActionListener(this)
            addOnShowListener(this)
        }

        @SingleClick
        override fun onClick(view: View) {
            // Cancel calls autoDismiss first. With no listener set, it stops there.
            when (view.id) {
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    if (listener == null) {
                        return
                    }
                    listener!!.onCancel(dialog)
                }
                R.id.tv_ui_confirm -> {
                    // Empty text, or a null view, shows a toast and keeps the dialog open. Only
                    // non-empty text reaches onConfirm.
                    val text = inputView?.text?.toString()
                    if (TextUtils.isEmpty(text)){
                        ToastUtils.show("请输入您的姓名")
                        return
                    }
                    autoDismiss()
                    if (listener == null) {
                        return
                    }
                    // The text is read again here. The ?: "" fallback covers a null view.
                    listener!!.onConfirm(dialog, inputView?.text?.toString() ?: "")
                }
            }
        }

        /**
         * 设置提示 id
         */
        fun setHint(id: Int): Builder? {
            return setHint(getString(id))
        }

        /**
         * 设置提示
         */
        fun setHint(text: CharSequence?): Builder {
            inputView?.hint = text
            return this
        }

        /**
         * 设置内容 id
         */
        fun setContent(id: Int): Builder? {
            return setContent(getString(id))
        }

        /**
         * 设置内容
         */
        fun setContent(text: CharSequence?): Builder {
            // Non-empty content takes focus and puts the cursor at the end; for example, "abc"
            // gets selection 3. Empty content leaves focus and cursor as they were.
            inputView?.setText(text)
            val editable: Editable? = inputView?.text
            if (editable != null) {
                val length = editable.length
                if (length > 0) {
                    inputView?.requestFocus()
                    // 将光标移至文字末尾
                    inputView?.setSelection(length)
                }
            }
            return this
        }

        /**
         * 设置输入规则
         */
        fun setInputRegex(regex: String?): Builder? {
            inputView?.setInputRegex(regex)
            return this
        }

        /**
         * 设置输入字符最大个数
         */
        fun setInputNum(num: Int?): Builder? {
            // Replaces every existing filter on the field with a single LengthFilter, so filters
            // set earlier are dropped. num must not be null.
            val filters = arrayOfNulls<InputFilter>(1)
            filters[0] = LengthFilter(num!!)
            inputView?.filters = filters
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * The keyboard is requested 500 ms after the dialog reports it is shown, not immediately.
         */
        override fun onShow(dialog: BaseDialog) {
            // 彈出軟鍵盤
            postDelayed({     showKeyboard(inputView) }, 500)

        }

        /**
         * Done is treated as a confirm click, including the empty-text check, and is consumed by
         * returning true. Other actions return false so default handling continues.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val viewById = findViewById<View>(R.id.tv_ui_confirm)
                if (viewById != null) onClick(viewById)
                return true
            }
            return false
        }


    }

    /**
     * 输入事件监听
     */
    interface OnListener {
        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, content: String?)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
