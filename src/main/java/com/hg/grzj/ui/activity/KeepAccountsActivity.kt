/*
 * Four-tab bookkeeping screen pairing a NavigationAdapter menu with a ViewPager of four fragments.
 * Menu items and fragments are added in the same order, so a selected menu position is used
 * directly as the page index. initView builds the menu and registers this activity as its
 * listener, and initData builds the pages.
 */
package com.hg.grzj.ui.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.app.AppFragment
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.adapter.old.NavigationAdapter
import com.hg.grzj.ui.fragment.DataStatisticsFragment
import com.hg.grzj.ui.fragment.KeepAccountFragment
import com.hg.grzj.ui.fragment.StagingFragment
import com.hg.grzj.ui.fragment.UnsettledFragment
import com.hjq.base.FragmentPagerAdapter

/**
 *    desc   : 页面导航
 */
class KeepAccountsActivity : AppActivity(), NavigationAdapter.OnNavigationListener  {


    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val navigationView: RecyclerView? by lazy { findViewById(R.id.rv_home_navigation) }

    /**
     * Assigned in initView, while pagerAdapter is assigned in initData; reading either before its
     * method runs throws UninitializedPropertyAccessException.
     */
    private lateinit var navigationAdapter: NavigationAdapter
    private lateinit var pagerAdapter: FragmentPagerAdapter<AppFragment<out AppActivity>>

    override fun getLayoutId(): Int {
        return R.layout.activity_keep_accounts
    }

    override fun initView() {
        // Runs on every initView, so opening this screen always stores "2" again.
        SpConfigUtil.setTeamUserType("2")
        // run returns its last expression, so ending with this hands the filled adapter to the
        // field.
        navigationAdapter = NavigationAdapter(this).run {
            addItem(NavigationAdapter.MenuItem("记工记账", ContextCompat.getDrawable(this@KeepAccountsActivity, R.drawable.home_home_selector), 0))
            addItem(NavigationAdapter.MenuItem("工作台", ContextCompat.getDrawable(this@KeepAccountsActivity, R.drawable.home_found_selector), 0))
            addItem(NavigationAdapter.MenuItem("未结算", ContextCompat.getDrawable(this@KeepAccountsActivity, R.drawable.home_message_selector), 0))
            addItem(NavigationAdapter.MenuItem("数据统计", ContextCompat.getDrawable(this@KeepAccountsActivity, R.drawable.home_me_selector), 0))
            setOnNavigationListener(this@KeepAccountsActivity)
            this
        }
        navigationView?.adapter = navigationAdapter
    }

    override fun initData() {

        // The order must match the menu above: index 0 is KeepAccountFragment and index 3 is
        // DataStatisticsFragment.
        pagerAdapter = FragmentPagerAdapter<AppFragment<out AppActivity>>(this).run {
            addFragment(KeepAccountFragment.newInstance())
            addFragment(StagingFragment.newInstance())
            addFragment(UnsettledFragment.newInstance())
            addFragment(DataStatisticsFragment.newInstance())
            this
        }
        viewPager?.adapter = pagerAdapter
    }

    override fun onNavigationItemSelected(position: Int): Boolean {
        return when(position) {
            // For example, the third menu item gives position 2, which shows UnsettledFragment and
            // returns true, while any position outside 0 to 3 returns false and leaves the page
            // unchanged.
            0, 1  , 2, 3 -> {
                viewPager?.setCurrentItem(position)
                return true
            }
            else -> false
        }
    }

}
