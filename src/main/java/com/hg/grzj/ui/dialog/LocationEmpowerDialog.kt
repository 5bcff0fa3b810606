/*
 * Centered yes/no dialog that forwards the user's answer to an OnLocationListener; closing it with
 * back or an outside touch calls neither callback.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.hg.grzj.R

class LocationEmpowerDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Must be set before either button is tapped, since both handlers dereference it with !!.
     */
    private var mOnLocationListener: OnLocationListener? = null

    private val mAgreeNoTv by lazy { findViewById<TextView>(R.id.agree_no_tv) }
    private val mAgreeYesTv by lazy { findViewById<TextView>(R.id.agree_yes_tv) }

    fun setOnLocationListener(mOnLocationListener: OnLocationListener?) {
        this.mOnLocationListener = mOnLocationListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_location_empower)

        // Refusing leaves the dialog open, so closing it on this path is up to the listener.
        mAgreeNoTv!!.setOnClickListener { mOnLocationListener!!.refuse() }
        // Agreeing dismisses first and then calls agree, so the callback runs with the dialog
        // already closed.
        mAgreeYesTv!!.setOnClickListener {
            dismiss()
            mOnLocationListener!!.agree()
        }
        val win = window
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // window设置动画
        win!!.setWindowAnimations(R.style.DialogAnimations)
        val wlp = win.attributes // 获取界面布局属性
        wlp.gravity = Gravity.CENTER
        win.attributes = wlp
    }

    interface OnLocationListener {
        fun refuse()
        fun agree()
    }

}
