/*
 * Shows a two-tab screen in which a pager holds AllRegistrationFragment and UnderReviewFragment,
 * and the two ShapeTextViews act as the tab buttons. initData first builds the pager adapter and
 * then reads the starting tab from the intent. selectPos is the single place that moves the pager
 * and recolours both buttons. Taps and the intent extra therefore go through the same path. The
 * pager's own swiping is not listened to, so the buttons change only through selectPos.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.fragment.AllRegistrationFragment
import com.hg.grzj.ui.fragment.UnderReviewFragment
import com.hjq.base.FragmentPagerAdapter
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.NoScrollViewPager

class RegistrationRecordActivity : AppActivity() {

    private val vpContainer by lazy { findViewById<NoScrollViewPager>(R.id.vp_container) }
    private val stvOne by lazy { findViewById<ShapeTextView>(R.id.stv_one) }
    private val stvTwo by lazy { findViewById<ShapeTextView>(R.id.stv_two) }

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    /**
     * Holds the tab index read from the intent in initPos; button taps call selectPos directly and
     * leave this value unchanged.
     */
    private var mPos = 0

    override fun getLayoutId(): Int = R.layout.activity_registration_record

    override fun initView() {
        setOnClickListener(R.id.stv_one, R.id.stv_two)
    }

    override fun initData() {
        // The adapter must be attached before selectPos sets currentItem, so that the pager has
        // pages to move to.
        initFragments()
        initPos()
    }

    private fun initFragments() {
        val adapter = FragmentPagerAdapter<Fragment>(this)
        adapter.addFragment(AllRegistrationFragment.newInstance())
        adapter.addFragment(UnderReviewFragment.newInstance())
        vpContainer?.adapter = adapter
        pagerAdapter = adapter
    }

    private fun initPos() {
        // A missing extra gives 0, the first tab. start() never puts POS, so a launch through
        // start() always opens on the first tab.
        mPos = intent.getIntExtra(POS, 0)
        selectPos(mPos)
    }

    /**
     * Only 0 and 1 are handled; any other value, for example 2, leaves the pager and both buttons
     * as they were. The chosen button gets white text on a color_FF443D fill, and the other gets
     * black text on a transparent fill.
     */
    private fun selectPos(pos: Int) {
        when (pos) {
            0 -> {
                vpContainer?.currentItem = 0
                stvOne?.setTextColor(resources.getColor(R.color.white))
                stvTwo?.setTextColor(resources.getColor(R.color.black))
                stvOne?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.color_FF443D))?.intoBackground()
                stvTwo?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.transparent))?.intoBackground()
            }
            1 -> {
                vpContainer?.currentItem = 1
                stvTwo?.setTextColor(resources.getColor(R.color.white))
                stvOne?.setTextColor(resources.getColor(R.color.black))
                stvTwo?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.color_FF443D))?.intoBackground()
                stvOne?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.transparent))?.intoBackground()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RegistrationRecordActivity::class.java)
            // A context that is not an Activity has no task to add the screen to, so NEW_TASK is
            // needed for startActivity to work from it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Intent key for the starting tab index: 0 is the first fragment added in initFragments
         * and 1 is the second.
         */
        const val POS: String = "pos"
    }

    /**
     * The button ids map to indices in the same order that the fragments were added to the
     * adapter.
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
