/*
 * Shows a bottom sheet with three ShapeTextView options that reports the chosen type as 1, 2 or 3
 * through SelectJiGongTypeListener.select and then closes. setWorkType highlights the current
 * choice by painting that option one color and the other two a shared background color. It takes
 * the type as the string "1", "2" or "3", matching the integers select reports for the same views.
 * Since the views are resolved lazily, setWorkType must be called after show() has run onCreate.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.hg.grzj.R
import com.hjq.shape.view.ShapeTextView

class JiGongTypeDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private val mJgDgSt: ShapeTextView by lazy { 
        findViewById<ShapeTextView>(R.id.jg_dg_st)
    }
    private val mJgBgSt: ShapeTextView by lazy { 
        findViewById<ShapeTextView>(R.id.jg_bg_st)
    }
    private val mJgDuangSt: ShapeTextView by lazy { 
        findViewById<ShapeTextView>(R.id.jg_duang_st)
    }

    private var mListener:SelectJiGongTypeListener?=null

    fun setListener(mListener: SelectJiGongTypeListener?) {
        this.mListener = mListener
    }

    fun setWorkType(workType:String){
        // Any string other than "1", "2" or "3" matches no branch and leaves all three backgrounds
        // as they were.
        when(workType){
            "1" ->{
                // Each setSolidColor is followed by intoBackground so the builder's new color
                // reaches the view. All three views are repainted in every branch, so any earlier
                // highlight is cleared.
                mJgDgSt.shapeDrawableBuilder.setSolidColor(Color.parseColor("#FFF5F4"))
                mJgDgSt.shapeDrawableBuilder.intoBackground()

                mJgBgSt.shapeDrawableBuilder.setSolidColor(Color.parseColor("#F7F8FA"))
                mJgBgSt.shapeDrawableBuilder.intoBackground()

                mJgDuangSt.shapeDrawableBuilder.setSolidColor(Color.parseColor("#F7F8FA"))
                mJgDuangSt.shapeDrawableBuilder.intoBackground()
            }
            "2" ->{
                mJgBgSt.shapeDrawableBuilder.setSolidColor(Color.parseColor("#FFF5F4"))
                mJgBgSt.shapeDrawableBuilder.intoBackground()

                mJgDgSt.shapeDrawableBuilder.setSolidColor(Color.parseColor("#F7F8FA"))
                mJgDgSt.shapeDrawableBuilder.intoBackground()

                mJgDuangSt.shapeDrawableBuilder.setSolidColor(Color.parseColor("#F7F8FA"))
                mJgDuangSt.shapeDrawableBuilder.intoBackground()
            }
            "3" ->{
                mJgDuangSt.shapeDrawableBuilder.setSolidColor(Color.parseColor("#FFF5F4"))
                mJgDuangSt.shapeDrawableBuilder.intoBackground()

                mJgBgSt.shapeDrawableBuilder.setSolidColor(Color.parseColor("#F7F8FA"))
                mJgBgSt.shapeDrawableBuilder.intoBackground()

                mJgDgSt.shapeDrawableBuilder.setSolidColor(Color.parseColor("#F7F8FA"))
                mJgDgSt.shapeDrawableBuilder.intoBackground()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jigong_type)

        mJgDgSt.setOnClickListener {
            // mJgDgSt maps to 1, mJgBgSt to 2 and mJgDuangSt to 3, the same order setWorkType
            // uses; a listener must be set before any option is tapped.
            mListener!!.select(1)
            dismiss()
        }

        mJgBgSt.setOnClickListener {
            mListener!!.select(2)
            dismiss()
        }

        mJgDuangSt.setOnClickListener {
            mListener!!.select(3)
            dismiss()
        }

        // Dismisses without calling select, so the listener hears nothing.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        val window = window
        //设置是否能点击外部取消dialog
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams!!.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }
    
    interface SelectJiGongTypeListener{
        fun select(type:Int)
    }
}
