/*
 * Shows three PointInfoFragment pages, created with the indices 0, 1 and 2, in a swipeable pager
 * tied to a three-label tab bar. Swiping a page moves the tab highlight, and tapping a tab moves
 * the pager, so the two listeners keep both sides on the same position. initData is empty, so any
 * content comes from the fragments themselves.
 */
package com.hg.grzj.ui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.TabBean
import com.hg.grzj.ui.adapter.MyCustomPageAdapter
import com.hg.grzj.ui.fragment.PointInfoFragment
import com.hg.grzj.widget.CustomViewPager

class PointInfoActivity : AppActivity() {
    private val mTeamKeepingSt: CommonTabLayout by lazy { findViewById(R.id.team_keeping_st) }
    private val mTeamKeepingVp: CustomViewPager by lazy { findViewById(R.id.team_keeping_vp) }
    private lateinit var fragmentList: ArrayList<Fragment>
    private lateinit var tabs: ArrayList<CustomTabEntity>
    private lateinit var myPagerAdapter: MyCustomPageAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_point_info
    }

    override fun initView() {
        //数据初始化
        fragmentList = ArrayList()
        tabs = ArrayList()
        // Each fragment's index equals its tab position. fragmentList and tabs must stay the same
        // length and order, or tabs will open the wrong page.
        fragmentList.add(PointInfoFragment.newInstance(0))
        fragmentList.add(PointInfoFragment.newInstance(1))
        fragmentList.add(PointInfoFragment.newInstance(2))
        myPagerAdapter = MyCustomPageAdapter(supportFragmentManager, fragmentList)
        mTeamKeepingVp.setAdapter(myPagerAdapter)
        // With three pages the farthest neighbour is two away, so a limit of 3 keeps every page
        // alive once it is built.
        mTeamKeepingVp.setOffscreenPageLimit(3)
        tabs.add(TabBean("全部"))
        tabs.add(TabBean("获取记录"))
        tabs.add(TabBean("使用记录"))
        // Called after all three labels are added, so the bar is built with its full tab set.
        mTeamKeepingSt.setTabData(tabs)
        mTeamKeepingVp.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Only the final selected page is used. Scroll progress and state changes are ignored.
            override fun onPageSelected(position: Int) {
                mTeamKeepingSt.currentTab=position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        mTeamKeepingSt.setOnTabSelectListener(object :OnTabSelectListener{
            // Tapping the tab that is already selected does nothing.
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                // Moves the pager to the tapped tab's index, the reverse of onPageSelected above.
                mTeamKeepingVp.currentItem=position
            }
        })
    }

    override fun initData() {

    }
}
