/*
 * Draws in two layers. The live stroke is kept in mPath and drawn over mBitmap in onDraw. When the
 * finger lifts, the stroke is painted into mBitmap through mCanvas and the path is reset.
 * onSizeChanged makes the backing bitmap and carries the earlier ink into it. Once a stroke has
 * ended, the public bitmap is the same object as mBitmap, so later strokes and redo change what a
 * caller already holds.
 */
package com.hg.grzj.widget.sign

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A signing pad: the finger draws black strokes on a white bitmap of the view's size. bitmap is
 * the drawing (null before anything was drawn); redo() clears it.
 */
class HandwritingBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 8f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val mPath = Path()
    private var mBitmap: Bitmap? = null
    private var mCanvas: Canvas? = null
    private var mLastX = 0f
    private var mLastY = 0f

    /** The drawing, or null while nothing has been drawn. */
    var bitmap: Bitmap? = null
        private set

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // An empty size keeps the old bitmap, since createBitmap rejects a width or height of 0.
        if (w <= 0 || h <= 0) return
        val newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        canvas.drawColor(Color.WHITE)
        // The old ink is copied at the top-left; a smaller new size crops it.
        mBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        mBitmap = newBitmap
        mCanvas = canvas
        // Only replaces a bitmap that was already published, so an empty pad stays null.
        if (bitmap != null) bitmap = newBitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        canvas.drawPath(mPath, mPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking over the gesture in the middle of a stroke.
                parent?.requestDisallowInterceptTouchEvent(true)
                mPath.reset()
                mPath.moveTo(x, y)
                mLastX = x
                mLastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // Curves to the midpoint between the last and current points, using the last point
                // as control. For example, last (0,0) and now (10,4) curve to (5,2), which smooths
                // the jagged polyline.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2)
                mLastX = x
                mLastY = y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Closes the gap from the last midpoint to the finger's final point before the
                // stroke is painted in.
                mPath.lineTo(x, y)
                mCanvas?.drawPath(mPath, mPaint)
                mPath.reset()
                // Published only here, so bitmap stays null until a first stroke has ended.
                bitmap = mBitmap
            }
        }
        invalidate()
        // Consuming every event, DOWN included, is what makes the view receive the later MOVE and
        // UP.
        return true
    }

    /** Clears the drawing. */
    fun redo() {
        mPath.reset()
        // Paints the same bitmap white instead of making a new one, so a bitmap handed out earlier
        // is blanked too.
        mCanvas?.drawColor(Color.WHITE)
        bitmap = null
        invalidate()
    }
}
