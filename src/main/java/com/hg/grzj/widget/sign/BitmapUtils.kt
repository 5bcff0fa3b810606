package com.hg.grzj.widget.sign

import android.graphics.Bitmap

/** Bitmap helpers of the signature screens. */
object BitmapUtils {

    /** The bitmap scaled to width x height (filtered). */
    @JvmStatic
    fun createScaleBitmap(src: Bitmap, width: Int, height: Int): Bitmap {
        return Bitmap.createScaledBitmap(src, width.coerceAtLeast(1), height.coerceAtLeast(1), true)
    }
}
