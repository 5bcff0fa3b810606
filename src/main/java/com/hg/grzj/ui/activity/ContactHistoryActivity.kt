/*
 * Shows a two-page contact history screen: a ViewPager holding two fragments, a CommonTabLayout
 * indicator, and two ShapeTextView buttons that also pick the page. `initData` builds the pager
 * first, then the indicator, then applies the starting page from the launch intent. The pager and
 * indicator listeners keep those two views in step. The buttons only restyle themselves through
 * `selectPos`. Callers open the screen through `start`, which puts the page index under `POS`.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.TabBean
import com.hg.grzj.ui.fragment.ContactHistoryCallMeFragment
import com.hg.grzj.ui.fragment.ContactHistoryFragment
import com.hjq.base.FragmentPagerAdapter
import com.hjq.shape.view.ShapeTextView

class ContactHistoryActivity : AppActivity() {

    /**
     * viewpager
     */
    private val vpContainer by lazy { findViewById<ViewPager>(R.id.vp_container) }
    /**
     * Buttons that select page 0 and page 1 through `onClick`.
     */
    private val stvOne by lazy { findViewById<ShapeTextView>(R.id.stv_one) }
    private val stvTwo by lazy { findViewById<ShapeTextView>(R.id.stv_two) }

    /**
     * 指示器
     */
    private val ctlIndicator by lazy { findViewById<CommonTabLayout>(R.id.ctl_indicator) }

    /**
     * tab
     */
    private var tabs: ArrayList<CustomTabEntity>? = null

    /**
     * 适配器
     */
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    /**
     * Page index read from the launch intent; only 0 and 1 have an effect in `selectPos`.
     */
    private var mPos = 0

    override fun initView() {
        // Clicks on both buttons arrive in `onClick`.
        setOnClickListener(R.id.stv_one, R.id.stv_two)
    }

    override fun initData() {
        // The adapter must be set before `initPos`, because `selectPos` sets `currentItem` on the
        // pager.
        initFragments()
        initIndicator()
        initPos()
    }

    private fun initIndicator() {
        tabs = ArrayList()
        // Tab order must match the fragment order in `initFragments`, because both listeners pass
        // the same position index between the views.
        tabs!!.add(TabBean("我联系过谁"))
        tabs!!.add(TabBean("谁联系过我"))
        ctlIndicator.setTabData(tabs)

        // A page swipe moves the indicator to that page.
        vpContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                ctlIndicator.setCurrentTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // A tab tap moves the pager to that page, so the pager and the indicator always show the
        // same index.
        ctlIndicator.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                vpContainer.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    private fun initFragments() {
        val pagerAdapter = FragmentPagerAdapter<Fragment>(this)
        pagerAdapter.addFragment(ContactHistoryFragment.newInstance(0))
        // The index given to each `newInstance` matches that fragment's pager position.
        pagerAdapter.addFragment(ContactHistoryCallMeFragment.newInstance(1))
        /**
         * 设置适配器（页面的个数取决你有多少个Fragment）
         */
        vpContainer?.adapter = pagerAdapter
        // The local adapter shadows the field, so it is stored explicitly here.
        this.pagerAdapter = pagerAdapter

        /**
         * 预加载（填入你有多少个Fragment既可）
         */
        vpContainer.offscreenPageLimit = 2
    }

    private fun initPos() {
        // Falls back to page 0 when the extra is absent.
        mPos = intent.getIntExtra(POS, 0)
        selectPos(mPos)
    }

    private fun selectPos(pos: Int) {
        // For example, pos 1 shows page 1, gives the second button white text on color_FF443D, and
        // gives the first button black text on transparent. A pos of 2 matches no branch and
        // leaves everything unchanged.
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
     * Only button clicks restyle the buttons; swipes and tab taps move just the pager and the
     * indicator.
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

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_contacthistory
    }

    companion object {
        fun start(context: Context, pos: Int) {
            val intent = Intent(context, ContactHistoryActivity::class.java)
            intent.putExtra(POS, pos)
            if (context !is Activity) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Extra key shared by `start` and `initPos`.
         */
        const val POS = "pos"
    }


}
