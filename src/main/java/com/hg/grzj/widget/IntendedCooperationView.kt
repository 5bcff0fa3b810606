/*
 * A card that places an IntendedButtonView on a ShapeLinearLayout background. It adds no click
 * handling of its own: it only hands select callbacks to the inner toggle and lets callers
 * recolour the card. Both fields are bound in the constructor, so its public methods can be called
 * right after construction.
 */
package com.hg.grzj.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.hg.grzj.R
import com.hjq.shape.layout.ShapeLinearLayout

class IntendedCooperationView : FrameLayout {
    private lateinit var mBgSl: ShapeLinearLayout
    private lateinit var ibvYx: IntendedButtonView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(context, R.layout.view_intendedcooperation, this)
        initView()
    }

    private fun initView() {
        ibvYx = findViewById(R.id.ibv_yx)
        mBgSl = findViewById(R.id.sl_bg)
    }

    /**
     * 设置意向选中监听
     */
    fun setSelectListener(onSelectOk: () -> Unit, onSelectCancel: () -> Unit) {
        // Passed straight through: onSelectOk runs when the inner ll_ydc row is tapped, and
        // onSelectCancel runs when the ll_wdc row is tapped.
        ibvYx.setSelectListener(onSelectOk, onSelectCancel)
    }

    /**
     * 设置背景颜色
     * @param color color
     */
    fun setBackGround(color: Int) {
        // Only sets the colour on the builder; the next line applies the built drawable as the
        // background, so both calls are needed, in this order.
        mBgSl.shapeDrawableBuilder.setSolidColor(color)
        mBgSl.shapeDrawableBuilder.intoBackground()
    }
}
