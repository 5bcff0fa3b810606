/*
 * 个人记工记账 home screen, which pairs a navigation RecyclerView with a ViewPager. initView stores team
 * user type "1" through SpConfigUtil and builds the navigation adapter with a single "记工记账" item,
 * using this activity as its listener. initData fills the pager with one
 * PersonBookAccountFragment. When a navigation item is selected, onNavigationItemSelected moves
 * the pager to that page.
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
import com.hg.grzj.ui.fragment.PersonBookAccountFragment
import com.hjq.base.FragmentPagerAdapter

/**
 * 个人记工记账
 */
class PersonBookHomeActivity : AppActivity(), NavigationAdapter.OnNavigationListener {

    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val navigationView: RecyclerView? by lazy { findViewById(R.id.rv_home_navigation) }

    /**
     * Kept as a field so the adapter that delivers navigation callbacks stays referenced for the
     * activity's lifetime.
     */
    private var navigationAdapter: NavigationAdapter? = null
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_person_book_home
    }

    override fun initView() {
        // Written before the navigation and pager are built, so anything those pages read from
        // SpConfigUtil already sees "1".
        SpConfigUtil.setTeamUserType("1");
        navigationAdapter = NavigationAdapter(this).apply {
            addItem(NavigationAdapter.MenuItem("记工记账", ContextCompat.getDrawable(this@PersonBookHomeActivity, R.drawable.home_home_selector),
                0))
            setOnNavigationListener(this@PersonBookHomeActivity)
            // Inside apply, this is the NavigationAdapter, so the list is bound to the adapter
            // that was just filled and given its listener.
            navigationView?.adapter = this
        }

    }

    override fun initData() {


        pagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this).apply {
            addFragment(PersonBookAccountFragment.newInstance())
            viewPager?.adapter = this
        }
    }

    /**
     * Returns true and switches the pager only for positions 0 and 1. Any other position returns
     * false and leaves the current page unchanged.
     */
    override fun onNavigationItemSelected(position: Int): Boolean {
        return when(position) {
            0,
            1 -> {
                viewPager?.currentItem = position
                true
            }
            else -> false
        }
    }


}
