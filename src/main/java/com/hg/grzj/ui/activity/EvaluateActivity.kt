/*
 * Evaluation screen with two text tabs above a view pager that the user cannot swipe. The tab
 * shown first comes from the "pos" intent extra. Both the intent value and tab clicks go through
 * selectPos. selectPos moves the pager and restyles both tabs so that only the selected one looks
 * active.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hjq.base.FragmentPagerAdapter
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.NoScrollViewPager

/**
 * 评价
 */
class EvaluateActivity : AppActivity() {

    /**
     * Index of the tab selected at start. It is read from the POS extra in initPos.
     */
    private var mPos = 0

    companion object {

        const val POS: String="pos"

        /**
         * pos is meant to be 0 or 1, since selectPos ignores any other value.
         */
        fun start(context: Context, pos: Int){
            val intent=Intent(context,EvaluateActivity::class.java)
            intent.putExtra(POS,pos)
            if (context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)}
            context.startActivity(intent)
        }
    }

    private val vpContainer: NoScrollViewPager? by lazy { findViewById(R.id.vp_container) }

    private val stvOne: ShapeTextView? by lazy { findViewById(R.id.stv_one) }

    private val stvTwo: ShapeTextView? by lazy { findViewById(R.id.stv_two) }

    private var pagerAdapter : FragmentPagerAdapter<Fragment>?=null

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_evaluate
    }

    override fun initView() {
        // 设置点击事件
        setOnClickListener(R.id.stv_one,R.id.stv_two)
    }

    override fun initData() {
        initFragments()
        //加载位置
        initPos()

    }
    //加载位置
    private fun initPos() {
        // A missing extra gives 0, so the first tab is shown.
        mPos = intent.getIntExtra(POS, 0)
        selectPos(mPos)
    }


    private fun selectPos(pos: Int) {
        // The selected tab gets white text on a color_FF443D fill, and the other gets black text
        // on a transparent fill. Values other than 0 or 1 match no branch and change nothing.
        when (pos) {
            0 -> {
                vpContainer?.setCurrentItem(pos)
                //改变颜色
                stvOne?.setTextColor(resources.getColor(R.color.white))
                stvTwo?.setTextColor(resources.getColor(R.color.black))
                stvOne?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.color_FF443D))
                    ?.intoBackground()
                stvTwo?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.transparent))
                    ?.intoBackground()
            }
            1 -> {
                vpContainer?.setCurrentItem(pos)
                stvTwo?.setTextColor(resources.getColor(R.color.white))
                stvOne?.setTextColor(resources.getColor(R.color.black))
                stvTwo?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.color_FF443D))
                    ?.intoBackground()
                stvOne?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.transparent))
                    ?.intoBackground()
            }
        }
    }
    /**
     * Tab clicks reuse selectPos, so tabs chosen by click and by the intent look the same.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.stv_one -> {
                selectPos(0)
            }
            R.id.stv_two -> {
                selectPos(1)
            }
        }
    }
    private fun initFragments() {
    }

}
