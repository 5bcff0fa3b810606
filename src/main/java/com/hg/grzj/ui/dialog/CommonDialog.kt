/*
 * Gives dialog builders a shared frame: common_dialog with an optional title, a container for the
 * subclass's layout and a cancel/confirm row. A subclass calls setCustomView with its layout, then
 * handles tv_ui_cancel and tv_ui_confirm in its own onClick, calling autoDismiss before acting.
 * The self-typed parameter B lets every setter return the subclass builder for chaining.
 */
package com.hg.grzj.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.hg.grzj.R
import com.hjq.base.BaseDialog

/**
 * Frame of the app's builder dialogs: a title, a container for the dialog's own layout and a
 * cancel / confirm row (ids tv_ui_cancel / tv_ui_confirm, whose clicks go to onClick).
 */
class CommonDialog {

    /**
     * The casts of this to B hold as long as each subclass passes its own type as B, as the
     * builders in this package do.
     */
    @Suppress("UNCHECKED_CAST")
    open class Builder<B : Builder<B>>(context: Context) : BaseDialog.Builder<B>(context) {

        private var autoDismiss = true

        private val titleView: TextView by lazy { findViewById<TextView>(R.id.tv_ui_title) }
        private val containerLayout: ViewGroup by lazy { findViewById<ViewGroup>(R.id.ll_ui_container) }
        private val buttonLayout: ViewGroup by lazy { findViewById<ViewGroup>(R.id.ll_ui_buttons) }
        private val cancelView: TextView by lazy { findViewById<TextView>(R.id.tv_ui_cancel) }
        private val lineView: View by lazy { findViewById<View>(R.id.v_ui_line) }
        private val confirmView: TextView by lazy { findViewById<TextView>(R.id.tv_ui_confirm) }

        init {
            setContentView(R.layout.common_dialog)
            // Both common buttons are routed to this builder's onClick, which subclasses override.
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm)
            titleView.visibility = View.GONE
        }

        fun setCustomView(@LayoutRes id: Int): B {
            // The view is inflated against the container to get its layout params but is not
            // attached; the overload below adds it.
            return setCustomView(LayoutInflater.from(context).inflate(id, containerLayout, false))
        }

        /** A layout that brings its own tv_ui_cancel / tv_ui_confirm replaces the common button row. */
        fun setCustomView(view: View): B {
            val cancel = view.findViewById<View>(R.id.tv_ui_cancel)
            val confirm = view.findViewById<View>(R.id.tv_ui_confirm)
            if (cancel != null || confirm != null) {
                (buttonLayout.parent as ViewGroup).removeView(buttonLayout)
                cancel?.setOnClickListener(this)
                confirm?.setOnClickListener(this)
            }
            containerLayout.addView(view)
            return this as B
        }

        fun setTitle(@StringRes id: Int): B = setTitle(getString(id))

        fun setTitle(text: CharSequence?): B {
            titleView.text = text
            titleView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            return this as B
        }

        fun setCancel(@StringRes id: Int): B = setCancel(getString(id))

        /** Null or empty hides the cancel button. */
        fun setCancel(text: CharSequence?): B {
            cancelView.text = text
            val visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            cancelView.visibility = visibility
            // The v_ui_line view is hidden and shown together with the cancel button.
            lineView.visibility = visibility
            return this as B
        }

        fun setConfirm(@StringRes id: Int): B = setConfirm(getString(id))

        fun setConfirm(text: CharSequence?): B {
            confirmView.text = text
            return this as B
        }

        /** Whether a button click closes the dialog (default true). */
        fun setAutoDismiss(dismiss: Boolean): B {
            autoDismiss = dismiss
            return this as B
        }

        /**
         * Subclasses call this from onClick; with setAutoDismiss(false) the dialog stays open and
         * the caller must close it.
         */
        fun autoDismiss() {
            if (autoDismiss) dismiss()
        }
    }
}
