/*
 * Shows five MeWorkAllFragment pages in a CustomViewPager under a CommonTabLayout and keeps the
 * two in step. initView builds the fragment list and the tab entries in the same order, so
 * fragment index i pairs with tab i. Swiping the pager moves the selected tab through the page
 * listener, and tapping a tab moves the pager through the tab listener. The companion start method
 * opens the screen from any Context.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.TabBean
import com.hg.grzj.ui.adapter.MyCustomPageAdapter
import com.hg.grzj.ui.fragment.MeWorkAllFragment
import com.hg.grzj.widget.CustomViewPager

class MeReleaseWorkActivity : AppActivity() {

    /**
     * Page order is set by the add order in initView, and the tab positions must match that order.
     */
    private lateinit var  fragmentList: ArrayList<Fragment>
    private lateinit var  myPagerAdapter: MyCustomPageAdapter
    private lateinit var  tabs: ArrayList<CustomTabEntity>



    private val mTeamKeepingSt: CommonTabLayout by lazy {
        findViewById(R.id.team_keeping_st)
    }
    private val mTeamKeepingVp: CustomViewPager by lazy {
        findViewById(R.id.team_keeping_vp)
    }


    override fun getLayoutId(): Int {
       return R.layout.activity_me_release_work
    }

    override fun initView() {
        fragmentList= ArrayList()
        tabs = ArrayList()
        // The list is indexed 0 to 4, but the arguments run "0", "2", "1", "3", "4", so page index
        // 1 gets "2" and page index 2 gets "1". The tab labels below follow the same page order.
        fragmentList.add(MeWorkAllFragment.newInstance("0"))
        fragmentList.add(MeWorkAllFragment.newInstance("2"))
        fragmentList.add(MeWorkAllFragment.newInstance("1"))
        fragmentList.add(MeWorkAllFragment.newInstance("3"))
        fragmentList.add(MeWorkAllFragment.newInstance("4"))

        myPagerAdapter = MyCustomPageAdapter(supportFragmentManager,fragmentList)
        mTeamKeepingVp.adapter=myPagerAdapter

        // ViewPager keeps up to three pages alive on each side of the current one. Starting on
        // page 0, pages 1 to 3 stay alive and page 4 may be destroyed until the user nears it.
        mTeamKeepingVp.offscreenPageLimit=3

        tabs.add(TabBean("全部"))
        tabs.add(TabBean("正在招"))
        tabs.add(TabBean("审核中"))
        tabs.add(TabBean("未通过"))
        tabs.add(TabBean("已关闭"))
        // The tab count must equal the fragment count, because both listeners pass positions
        // across without mapping or bounds checks.
        mTeamKeepingSt.setTabData(tabs)

        mTeamKeepingVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                mTeamKeepingSt.currentTab = position
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Reselecting the current tab does nothing.
        mTeamKeepingSt.setOnTabSelectListener(object :OnTabSelectListener{
            override fun onTabSelect(position: Int) {

                mTeamKeepingVp.currentItem=position
            }

            override fun onTabReselect(position: Int) {

            }

        })


    }

    override fun initData() {

    }




    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MeReleaseWorkActivity::class.java)

            // A non-Activity context such as the application context has no task to join, so
            // startActivity needs FLAG_ACTIVITY_NEW_TASK there or it throws.
            if ((context is Activity).not()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
