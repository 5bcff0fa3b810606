package com.hg.grzj.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** The evaluation block of a shop's page: a heading and, while there are none, a note saying so. */
class ShopEvaluateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val mTitleTv = TextView(context)
    private val mContentTv = TextView(context)

    init {
        orientation = VERTICAL
        mTitleTv.text = "用户评价"
        mTitleTv.textSize = 16f
        mTitleTv.setTextColor(Color.parseColor("#333333"))
        mContentTv.textSize = 14f
        mContentTv.setTextColor(Color.parseColor("#999999"))
        mContentTv.setPadding(0, 16, 0, 16)
        addView(mTitleTv)
        addView(mContentTv)
    }

    fun setEvaluateData() {
        mContentTv.text = "暂无评价"
    }
}
