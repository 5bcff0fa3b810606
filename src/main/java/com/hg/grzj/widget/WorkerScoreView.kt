/*
 * Draws a ring gauge: a grey-blue background arc, a progress arc whose sweep is mProgress times
 * 2.9 degrees, and centred text. Layout sizes are recomputed from the view width in onSizeChanged.
 * The progress comes from setScore, which also sets the text, or from startAnim, which animates
 * mProgress from 11 down to 1 over three seconds. When that animation ends,
 * timeCountDownCallBack.onEnd is called.
 */
package com.hg.grzj.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.hg.grzj.R

class WorkerScoreView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : View(context, attrs, defStyleAttr) {
    interface TimeCountDownCallBack {
        fun onEnd()
    }
    private val mPaintRing = Paint(Paint.ANTI_ALIAS_FLAG)    //画笔 圆环
    private val mPaintCircle = Paint(Paint.ANTI_ALIAS_FLAG)  //画笔 圆底 内圈
    private val mPaintTimeText = Paint(Paint.ANTI_ALIAS_FLAG) //画笔 文字
    private var mTextBaseY = 0f //文字居中y坐标
    /**
     * This is assigned only in onSizeChanged, so onDraw depends on layout having happened first.
     */
    private lateinit var mRectfRing: RectF //圆环大小位置
    private var mShadowSize = 3.0f //边界宽度
    private var mRingWidth = 12.0f //圆环宽度
    private var mAngle = 30.0f //圆环的偏转角度
    private var mShowText: String = "0" //显示的文字
    private var mProgress = 0f //进度
    private var mAnimator: ValueAnimator? = null
    var timeCountDownCallBack: TimeCountDownCallBack? = null
    //颜色设置
    private var mBgColor = Color.parseColor("#C7D1F9")
    private var mProgressColor = Color.parseColor("#C18DDA")
    private var mTextColor = Color.BLACK

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.WorkerScoreView)
            //通过styleable拿到自定义属性
            mRingWidth = ta.getDimension(R.styleable.WorkerScoreView_work_r_RingWidth,12.0f)
            mBgColor = ta.getColor(R.styleable.WorkerScoreView_work_r_RingBgColor, Color.parseColor("#C7D1F9"))
            mProgressColor = ta.getColor(R.styleable.WorkerScoreView_work_r_RingProgressColor, Color.parseColor("#C18DDA"))
            mTextColor = ta.getColor(R.styleable.WorkerScoreView_work_r_TextColor, Color.BLACK)
            //回收一下
            ta.recycle()
        }
        init()
    }

    //初始化
    private fun init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null) //关闭硬件加速

        //内圆画笔
        mPaintCircle.color = Color.WHITE
        mPaintCircle.style = Paint.Style.FILL

        //环形画笔
        mPaintRing.color = Color.parseColor("#C18DDA")
        mPaintRing.style = Paint.Style.STROKE
        mPaintRing.strokeCap = Paint.Cap.ROUND //Cap 画笔断点圆弧样式
        mPaintRing.strokeJoin = Paint.Join.ROUND
        mPaintRing.strokeWidth = mRingWidth

        //字体画笔
        mPaintTimeText.color = mTextColor
        mPaintTimeText.textAlign = Paint.Align.CENTER
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh) //初始化一些与大小相关的参数
        // The stroke width follows the view width and replaces the value from the attributes. For
        // example, a width of 120 px gives a 20 px stroke.
        mRingWidth = width / 6f
        mPaintRing.strokeWidth = mRingWidth
        mPaintTimeText.strokeWidth = mRingWidth //字体粗细
        // With a 120 px width this is (120 - 3 - 20) / 2.5 = 38.8 px.
        mPaintTimeText.textSize = (width - mShadowSize - mRingWidth) / 2.5f //字体大小

        //圆环位置 RectF
        val diff = mRingWidth / 3 * 2
        mRectfRing = RectF(diff + mShadowSize, diff + mShadowSize, width - diff - mShadowSize, height - diff - mShadowSize)

        //文字基线
        val fontMetrics = mPaintTimeText.fontMetrics
        val fontTotalHeight = fontMetrics.bottom - fontMetrics.top
        // This equals (height + text height) / 2 - bottom. It places the text's font box
        // vertically centred, so the text sits in the middle of the ring.
        mTextBaseY = height - (height - fontTotalHeight) / 2 - fontMetrics.bottom
    }

    //设置分数，目前只用于设置评分使用！！！
    fun setScore(score: Int?) {
        // A null score shows "0" but leaves the previous mProgress in place.
        mShowText = if (score == null) "0" else score.toString()
        if (score != null) {
            // onDraw multiplies this by 2.9, so a score of 100 sweeps 290 degrees. That is just
            // short of the 292-degree background arc.
            mProgress = score.toFloat()
        }
        postInvalidate()
    }

    //开启倒计时
    fun startAnim() {
        mAnimator?.cancel()
        // Over 3000 ms the progress sweep shrinks linearly from 31.9 to 2.9 degrees.
        mAnimator = ValueAnimator.ofFloat(11f, 1f)
        mAnimator?.duration = 3000
        mAnimator?.interpolator = LinearInterpolator()
        mAnimator?.addUpdateListener { animation -> //获得当前动画的进度值
            mProgress = animation.animatedValue as Float
            invalidate() //重新绘制
        }
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // A ValueAnimator also reports the end after a cancel. That means stopAnim, a
                // restart through startAnim, or detaching the view all fire onEnd as well.
                timeCountDownCallBack?.onEnd()
            }
            override fun onAnimationRepeat(animation: Animator?) {
                super.onAnimationRepeat(animation)
            }
        })
        mAnimator?.start()
    }

    //关闭倒计时
    fun stopAnim() {
        mAnimator?.cancel()
    }

    //父View解绑时，关闭动画，防止内存泄露
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAnimator?.cancel()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val center = (width / 2).toFloat() //获取圆心的x坐标
        val centerY = height / 2
        mPaintRing.color = mBgColor //环形外圈
        // A start of mAngle - 90 = -60 degrees lies 30 degrees clockwise from the top. The
        // background arc runs from there through 292 degrees, and the progress arc below starts at
        // the same point.
        canvas!!.drawArc(mRectfRing, mAngle - 90, 292f, false, mPaintRing)
        mPaintRing.color = mProgressColor //环形内半圈
        canvas.drawArc(mRectfRing, mAngle - 90, mProgress * 2.9f, false, mPaintRing)
        canvas.drawText(mShowText, center, mTextBaseY, mPaintTimeText) //文字
    }
}
