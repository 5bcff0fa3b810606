/*
 * A two-choice toggle built from the view_intendedbutton layout. Tapping the ll_ydc row sets
 * selectPos to 2 and runs the first callback; tapping the ll_wdc row sets it to 1 and runs the
 * second. The tapped row's image is then marked selected and the other is cleared.
 */
package com.hg.grzj.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.hg.grzj.R

class IntendedButtonView : FrameLayout {
    private lateinit var llYdc: LinearLayout
    private lateinit var imgYdc: ImageView
    private lateinit var llWdc: LinearLayout
    private lateinit var imgWdc: ImageView

    /**
     * Stays 0 until a row is tapped; writing it from outside does not update the images.
     */
    var selectPos = 0
    private var mOnSelectOk: (() -> Unit)? = null
    private var mOnSelectCancel: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(context, R.layout.view_intendedbutton, this)
        initView()
        initListener()
    }

    private fun initView() {
        llYdc = findViewById(R.id.ll_ydc)
        imgYdc = findViewById(R.id.img_ydc)
        llWdc = findViewById(R.id.ll_wdc)
        imgWdc = findViewById(R.id.img_wdc)
    }

    /**
     * Replaces both callbacks at once; until it is called, taps still toggle the images without
     * notifying anyone.
     */
    fun setSelectListener(onSelectOk: () -> Unit, onSelectCancel: () -> Unit) {
        mOnSelectOk = onSelectOk
        mOnSelectCancel = onSelectCancel
    }

    private fun initListener() {
        llYdc.setOnClickListener {
            selectPos = 2
            // The callback runs before the images change, so during it selectPos is already 2
            // while the images still show the old state.
            mOnSelectOk?.invoke()
            imgYdc.isSelected = true
            imgWdc.isSelected = false
        }

        llWdc.setOnClickListener {
            selectPos = 1
            mOnSelectCancel?.invoke()
            imgYdc.isSelected = false
            imgWdc.isSelected = true
        }
    }
}
