/*
 * Shows a bottom, full-width dialog with two choices, recruit or job card, plus a close button.
 * Each choice closes the dialog and then calls the matching AddSelectListener method, so the
 * listener must be set before the user taps.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.hg.grzj.R

class AddSelectDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private val mAddSelectRecruitLl: LinearLayout? by lazy { findViewById(R.id.add_select_recruit_ll) }
    private val mAddSelectWorkerLl: LinearLayout? by lazy { findViewById(R.id.add_select_worker_ll) }
    private val close: ImageView? by lazy { findViewById(R.id.close) }
    /**
     * Both choice handlers use it through !!, so a tap throws if it was never set.
     */
    private var mAddSelectListener: AddSelectListener? = null
    fun setMAddSelectListener(mAddSelectListener: AddSelectListener) {
        this.mAddSelectListener = mAddSelectListener
    }

    interface AddSelectListener {
        fun addRecruit()
        fun addJobCard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_select)
        // dismiss runs before the callback, so whatever the callback opens appears while this
        // dialog is already closing.
        mAddSelectRecruitLl!!.setOnClickListener { view: View? ->
            dismiss()
            mAddSelectListener!!.addRecruit()
        }
        mAddSelectWorkerLl!!.setOnClickListener { view: View? ->
            dismiss()
            mAddSelectListener!!.addJobCard()
        }
        close!!.setOnClickListener { view: View? -> dismiss() }
        //可取消,底部全宽显示
        val window = window
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        // The params are written back after editing so the bottom gravity and full width apply.
        val wl = window.attributes
        wl.gravity = Gravity.BOTTOM
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = wl
    }
}
