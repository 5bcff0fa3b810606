/*
 * Shows two browsing-history pages in a non-scrolling pager, with two shape text views acting as
 * tabs. start passes the first page index under POS. initData builds the adapter with
 * WorkerBrowsJobFragment at index 0 and WorkerWhoBrowsMeFragment at index 1, then reads that index
 * and selects it. Tab clicks call selectPos, which changes the page and recolours both tabs so
 * only one is highlighted.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.fragment.WorkerBrowsJobFragment
import com.hg.grzj.ui.fragment.WorkerWhoBrowsMeFragment
import com.hjq.base.FragmentPagerAdapter
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.NoScrollViewPager

/**
 *@description 劳动者浏览记录
 */
class WorkerBrowsHistoryActivity : AppActivity() {

    companion object {
        fun start(context: Context, pos: Int) {
            val intent = Intent(context, WorkerBrowsHistoryActivity::class.java)
            intent.putExtra(POS, pos)
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        const val POS = "pos"
    }

    /**
     * findViewById runs on first access, so these views must not be read before the content view
     * exists.
     */
    private val vpContainer: NoScrollViewPager? by lazy { findViewById(R.id.vp_container) }
    private val stvOne: ShapeTextView? by lazy { findViewById(R.id.stv_one) }
    private val stvTwo: ShapeTextView? by lazy { findViewById(R.id.stv_two) }

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    /**
     * Holds only the index read from the intent; tab clicks do not update it.
     */
    private var mPos = 0

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_workerbrowshistory
    }

    override fun initView() {
        setOnClickListener(R.id.stv_one, R.id.stv_two)
    }

    /**
     * Fragments must be added before initPos, so setCurrentItem has pages to move to.
     */
    override fun initData() {
        initFragments()
        initPos()
    }

    private fun initFragments() {
        val adapter = FragmentPagerAdapter<Fragment>(this)
        adapter.addFragment(WorkerBrowsJobFragment.newInstance())
        adapter.addFragment(WorkerWhoBrowsMeFragment.newInstance())
        vpContainer?.setAdapter(adapter)
        pagerAdapter = adapter
    }

    private fun initPos() {
        // A missing extra defaults to 0, the first tab.
        mPos = intent.getIntExtra(POS, 0)
        selectPos(mPos)
    }

    /**
     * The chosen tab gets white text on a color_FF443D fill and the other gets black on
     * transparent. Any index other than 0 or 1 changes nothing.
     */
    private fun selectPos(pos: Int) {
        when (pos) {
            0 -> {
                vpContainer?.setCurrentItem(0)
                stvOne?.setTextColor(resources.getColor(R.color.white))
                stvTwo?.setTextColor(resources.getColor(R.color.black))
                stvOne?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.color_FF443D))
                    ?.intoBackground()
                stvTwo?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.transparent))
                    ?.intoBackground()
            }
            1 -> {
                vpContainer?.setCurrentItem(1)
                stvTwo?.setTextColor(resources.getColor(R.color.white))
                stvOne?.setTextColor(resources.getColor(R.color.black))
                stvTwo?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.color_FF443D))
                    ?.intoBackground()
                stvOne?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.transparent))
                    ?.intoBackground()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.stv_one -> selectPos(0)
            R.id.stv_two -> selectPos(1)
        }
    }
}
