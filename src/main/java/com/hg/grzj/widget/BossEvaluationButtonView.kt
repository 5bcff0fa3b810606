/*
 * Two-choice toggle inflated from a layout. Clicking either row runs that row's callback, then
 * marks its image selected and the other one unselected, so at most one choice appears selected at
 * a time. The callbacks stay null until setSelectListener is called, and clicks before that still
 * switch the images.
 */
package com.hg.grzj.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.hg.grzj.R

class BossEvaluationButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Inflating must come first because initView looks the child views up, and initListener needs
     * those lateinit fields set.
     */
    init {
        inflate(context, R.layout.view_bossevaluation, this)
        initView()
        initListener()
    }

    private lateinit var llYdc: LinearLayout
    private lateinit var imgYdc: ImageView
    private lateinit var llWdc: LinearLayout
    private lateinit var imgWdc: ImageView
    private var mOnSelectOk: (() -> Unit)? = null
    private var mOnSelectCancel: (() -> Unit)? = null
    private fun initView() {
        llYdc = findViewById<LinearLayout>(R.id.ll_ydc)
        imgYdc = findViewById<ImageView>(R.id.img_ydc)
        llWdc = findViewById<LinearLayout>(R.id.ll_wdc)
        imgWdc = findViewById<ImageView>(R.id.img_wdc)
    }

    /**
     * Replaces both callbacks together; there is no way to set only one.
     */
    fun setSelectListener(mOnSelectOk: () -> Unit, mOnSelectCancel: () -> Unit) {
        this.mOnSelectOk = mOnSelectOk
        this.mOnSelectCancel = mOnSelectCancel
    }

    private fun initListener() {
        // The callback runs before the images change, so inside it the old selection is still
        // shown.
        llYdc.setOnClickListener {
            mOnSelectOk?.invoke()
            imgYdc.setSelected(true)
            imgWdc.setSelected(false)
        }

        llWdc.setOnClickListener {
            mOnSelectCancel?.invoke()
            imgYdc.setSelected(false)
            imgWdc.setSelected(true)
        }
    }
}
