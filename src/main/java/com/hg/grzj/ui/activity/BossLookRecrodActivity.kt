/*
 * Shows a two-tab screen in which a pager holds HisLookFragment at index 0 and MeLookFragment at
 * index 1. The caller picks the starting tab through the "pos" extra. The pager adapter has to be
 * built before that tab is selected. After that, each tap on one of the two tab views calls
 * selectPos, which moves the pager and swaps the white/black text colours and the
 * highlight/transparent backgrounds of the two tabs.
 */
package com.hg.grzj.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.fragment.HisLookFragment
import com.hg.grzj.ui.fragment.MeLookFragment
import com.hjq.base.FragmentPagerAdapter
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.NoScrollViewPager

class BossLookRecrodActivity : AppActivity() {
    private val vpContainer: NoScrollViewPager? by lazy { findViewById(R.id.vp_container) }
    private val stvOne: ShapeTextView? by lazy { findViewById(R.id.stv_one) }
    private val stvTwo: ShapeTextView? by lazy { findViewById(R.id.stv_two) }

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    /**
     * Starting tab taken from the intent; it is not updated when the user taps a tab.
     */
    private var mPos = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_boss_look_recrod
    }

    override fun initView() {
        setOnClickListener(R.id.stv_one, R.id.stv_two)
    }

    override fun initData() {
        // The pager adapter is set first, so the currentItem assignment in selectPos has pages to
        // move to.
        initFragments()
        initPos()
    }

    companion object {
        const val POS = "pos"
        /**
         * The value of pos should be 0 or 1; selectPos ignores any other value, and the screen
         * then stays on the pager's first page with unstyled tabs.
         */
        fun start(context: Context, pos: Int) {
            val intent = Intent(context, BossLookRecrodActivity::class.java)
            intent.putExtra(POS, pos)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun initFragments() {
        // The order in which fragments are added fixes the page indices that selectPos uses.
        val adapter = FragmentPagerAdapter<Fragment>(this)
        adapter.addFragment(HisLookFragment.newInstance())
        adapter.addFragment(MeLookFragment.newInstance())
        vpContainer?.adapter = adapter
        pagerAdapter = adapter
    }

    private fun initPos() {
        // Defaults to 0, the first tab, when the extra is absent.
        mPos = intent.getIntExtra(POS, 0)
        selectPos(mPos)
    }

    @SuppressLint("ResourceAsColor")
    private fun selectPos(pos: Int) {
        // Each branch styles both tabs, so the tab that was previously selected is reset to its
        // plain look.
        when (pos) {
            0 -> {
                vpContainer?.currentItem = 0
                stvOne?.setTextColor(resources.getColor(R.color.white))
                stvTwo?.setTextColor(resources.getColor(R.color.black))
                stvOne?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.color_FF443D))
                    ?.intoBackground()
                stvTwo?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.transparent))
                    ?.intoBackground()
            }

            1 -> {
                vpContainer?.currentItem = 1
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
     * Routes the tab clicks registered in initView to the matching page index.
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
}
