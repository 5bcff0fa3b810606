/*
 * Restyles the library's black toast with padding, corner radius and text size taken from
 * dimension resources, and a translucent rounded background built in code.
 */
package com.hg.grzj.other

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.hg.grzj.R
import com.hjq.toast.style.BlackToastStyle

class ToastStyle : BlackToastStyle() {
    override fun getHorizontalPadding(context: Context): Int {
        return context.resources.getDimension(R.dimen.sp_24).toInt()
    }

    override fun getVerticalPadding(context: Context): Int {
        return context.resources.getDimension(R.dimen.sp_16).toInt()
    }

    override fun getBackgroundDrawable(context: Context): Drawable {
        val drawable = GradientDrawable()
        // ARGB value: black with alpha 0x88 (136 of 255), about half transparent; toInt() keeps
        // the bit pattern as a signed Int.
        drawable.setColor(0x88000000.toInt())
        drawable.cornerRadius = context.resources.getDimension(R.dimen.button_circle_size)
        return drawable
    }

    override fun getTextSize(context: Context): Float {
        return context.resources.getDimension(R.dimen.sp_14)
    }
}
