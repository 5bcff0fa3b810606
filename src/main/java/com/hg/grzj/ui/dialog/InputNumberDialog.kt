/*
 * Shows a cancelable keypad at the bottom of the screen that keeps no text of its own. Each digit
 * and delete press is forwarded to OnInputNumberListener, so the caller owns and edits the target
 * value, and the done key only closes the dialog.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.hg.grzj.R
import com.hg.grzj.widget.NumKeyboard

class InputNumberDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private val mInputNumberKb: NumKeyboard by lazy {
        findViewById<NumKeyboard>(R.id.input_number_kb)
    }

    private var mInputNumberListener:OnInputNumberListener?=null

    fun setListener(mInputNumberListener: OnInputNumberListener) {
        this.mInputNumberListener = mInputNumberListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input_number)
        mInputNumberKb.setOnNumKeyBoardLister(object :NumKeyboard.NumKeyBoardLister{
            // setListener must be called before the first key press, because both forwarding
            // callbacks dereference the listener.
            override fun onNumLister(num: String?) {
                mInputNumberListener!!.inputNumber(num)
            }

            override fun onDelLister() {
                mInputNumberListener!!.onDelLister()
            }

            // Done sends nothing to the listener; the caller already holds every digit from the
            // earlier callbacks.
            override fun onDownLister() {
                dismiss()
            }
        })

        //设置Dialog
        val window = window
        //设置是否能点击外部取消dialog
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val layoutParams = window.attributes
        layoutParams!!.gravity = Gravity.BOTTOM
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }

    interface OnInputNumberListener{
        fun inputNumber(num:String?)

        fun onDelLister()
    }
}
