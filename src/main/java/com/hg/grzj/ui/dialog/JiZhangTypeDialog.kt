/*
 * Bottom-sheet dialog offering two choices as ShapeTextViews. Tapping one reports 1 or 2 to the
 * SelectJieSuanTypeListener and then dismisses the dialog. setType only recolors the two views to
 * mark the current choice, and it takes the same values as the strings "1" and "2". Views are
 * looked up lazily from the layout set in onCreate, so setType and the clicks work only after the
 * dialog has been shown.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import com.hg.grzj.R
import com.hjq.shape.view.ShapeTextView

class JiZhangTypeDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private var mListener: SelectJieSuanTypeListener? = null

    /**
     * Resolved on first access and then cached, so a lookup made before setContentView finds no
     * view and keeps that result.
     */
    private val mJieSuanTypeJsSt by lazy {
        findViewById<ShapeTextView>(R.id.jizhang_type_js_st)
    }

    private val mJieSuanTypeJzSt by lazy {
        findViewById<ShapeTextView>(R.id.jizhang_type_jz_st)
    }

    fun setListener(mListener: SelectJieSuanTypeListener?) {
        this.mListener = mListener
    }

    /**
     * The chosen view gets #FFF5F4 and the other gets #F7F8FA; any value other than "1" or "2"
     * leaves both backgrounds unchanged.
     */
    fun setType(type: String) {
        if (type == "1") {
            mJieSuanTypeJsSt!!.shapeDrawableBuilder.setSolidColor(Color.parseColor("#FFF5F4"))
            mJieSuanTypeJsSt!!.shapeDrawableBuilder.intoBackground()
            mJieSuanTypeJzSt!!.shapeDrawableBuilder.setSolidColor(Color.parseColor("#F7F8FA"))
            mJieSuanTypeJzSt!!.shapeDrawableBuilder.intoBackground()
        } else if (type == "2") {
            mJieSuanTypeJzSt!!.shapeDrawableBuilder.setSolidColor(Color.parseColor("#FFF5F4"))
            mJieSuanTypeJzSt!!.shapeDrawableBuilder.intoBackground()
            mJieSuanTypeJsSt!!.shapeDrawableBuilder.setSolidColor(Color.parseColor("#F7F8FA"))
            mJieSuanTypeJsSt!!.shapeDrawableBuilder.intoBackground()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jizhang_type)

        // The listener must be set before a tap, because it is dereferenced with !!.
        mJieSuanTypeJsSt!!.setOnClickListener {
                mListener!!.select(1)
                dismiss()
        }

        mJieSuanTypeJzSt!!.setOnClickListener {
            mListener!!.select(2)
            dismiss()
        }

        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }

        val win = window
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // window设置动画
        win!!.setWindowAnimations(R.style.DialogAnimations)
        val wlp = win.attributes
        // -1 is MATCH_PARENT, so together with BOTTOM gravity the window spans the full width
        // along the bottom edge.
        wlp.width = -1
        wlp.gravity = Gravity.BOTTOM
        win.attributes = wlp
    }

    interface SelectJieSuanTypeListener {
        fun select(type: Int)
    }

}
