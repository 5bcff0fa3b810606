/*
 * A plain Dialog whose layout is set in onCreate, so its views exist only once the dialog has been
 * shown. Cancel closes it; confirm sends the EditText's text to the listener first.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.hg.grzj.R

/**
 * Full-width bottom dialog for editing a longer text; confirm passes the typed text to the
 * listener and closes it.
 */
class TextInputDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private val mContentEt by lazy { findViewById<EditText>(R.id.et_text_input_content) }
    private var mListener: InputTextListener? = null

    fun setListener(listener: InputTextListener?) {
        mListener = listener
    }

    /** Call after show(), once the layout is set. */
    fun setContent(content: String) {
        mContentEt.setText(content)
        // Puts the cursor after the set text.
        mContentEt.setSelection(mContentEt.text.length)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.text_input_dialog)
        findViewById<TextView>(R.id.tv_text_input_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_text_input_confirm).setOnClickListener {
            // The listener is called before dismissing; with a null listener the text is dropped.
            mListener?.result(mContentEt.text.toString())
            dismiss()
        }
        // Pins the window to the bottom edge at full screen width, with its height following the
        // content.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    interface InputTextListener {
        fun result(content: String)
    }
}
