/*
 * Shows three record lists for one recruitment (browsing history, contact records and collected
 * workers) as pages of a NoScrollViewPager, with three text tabs above it. A caller passes the
 * starting tab index and the recruitment id through start(). initView reads the id, initData
 * builds the pages either at once or after the location permission prompt, and initPos selects the
 * starting tab. The selected tab is shown by colouring its label color_FF443D and the other two
 * black, while the pager moves to the matching page.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.ui.fragment.BrowsHistoryFragment
import com.hg.grzj.ui.fragment.CollectWorkerFragment
import com.hg.grzj.ui.fragment.ContactRecordFragment
import com.hjq.base.FragmentPagerAdapter
import com.hjq.widget.layout.NoScrollViewPager

/**
 * 浏览 或者 联系 或者收藏 记录
 */
class BrowsHistoryActivity : AppActivity() {
    companion object {
        const val POS = "pos"
        const val RECRUITID = "recruitId"
        /**
         * pos picks the first tab (0 browse, 1 contact, 2 collect); recruitId is passed to each
         * page's fragment.
         */
        fun start(context: Context, pos: Int, recruitId: String) {
            val intent = Intent(context, BrowsHistoryActivity::class.java)
            intent.putExtra(POS, pos)
            intent.putExtra(RECRUITID, recruitId)
            // A non-Activity context such as the application has no task to join, so Android
            // requires FLAG_ACTIVITY_NEW_TASK to launch from it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val tvBrowshistory: TextView? by lazy { findViewById(R.id.tv_browshistory) }
    private val tvConnectionhistory: TextView? by lazy { findViewById(R.id.tv_connectionhistory) }
    private val tvCollect: TextView? by lazy { findViewById(R.id.tv_collect) }
    private val vpPager: NoScrollViewPager? by lazy { findViewById(R.id.vp_pager) }
    private val vStatus: View? by lazy { findViewById(R.id.v_status) }
    private var recruitId: String = ""

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_browshistory
    }

    override fun initView() {
        // Read here so recruitId is set before initData builds the fragments that receive it.
        recruitId = getString(RECRUITID).toString()
        // Sizes the placeholder view to the status bar height so the content below starts beneath
        // the bar.
        vStatus?.layoutParams?.height = BarUtils.getStatusBarHeight()
        setOnClickListener(
            R.id.tv_browshistory, R.id.tv_connectionhistory, R.id.tv_collect, R.id.img_back
        )
    }

    /**
     * Starting tab from the intent; kept so the permission callback can select it again once the
     * pages exist.
     */
    private var mPos = 0

    override fun initData() {
        // When OtherUtil reports a missing location permission, the pages are not built yet, and
        // initPos only records the tab and applies it to a pager with no adapter; the result
        // callback for request code 100 builds the pages later.
        if (OtherUtil.lacksPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            OtherUtil.requestPermissions(this@BrowsHistoryActivity, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION), 100)
        }else{
            initFragments()
        }
        initPos()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Pages are built in both branches, so the lists appear whether location is granted or
        // denied; selectPos(mPos) then moves the new pager to the tab chosen in initPos.
        if (requestCode == 100) {
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    initFragments()
                } else {
                    initFragments()
                }
            }
            selectPos(mPos)
        }
    }

    /**
     * 添加 fragments
     */
    private fun initFragments() {
        // The order of addFragment calls fixes the index mapping used by selectPos and the tab
        // clicks: 0 browse, 1 contact, 2 collect.
        val pagerAdapter: FragmentPagerAdapter<Fragment> = FragmentPagerAdapter(this)
        pagerAdapter.addFragment(BrowsHistoryFragment.newInstance(recruitId))
        pagerAdapter.addFragment(ContactRecordFragment.newInstance(recruitId))
        pagerAdapter.addFragment(CollectWorkerFragment.newInstance(recruitId))
        vpPager?.adapter = pagerAdapter
        this.pagerAdapter = pagerAdapter
    }

    /**
     * 初始化 选择的position
     */
    private fun initPos() {
        mPos = intent.getIntExtra(POS, 0)
        selectPos(mPos)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_browshistory -> selectPos(0)
            R.id.tv_connectionhistory -> selectPos(1)
            R.id.tv_collect -> selectPos(2)
            R.id.img_back -> finish()
        }
    }

    /**
     * 选择 某一项
     */
    private fun selectPos(pos: Int) {
        // Values other than 0, 1 or 2 leave the pager on its current page and the tab colours
        // unchanged; for example, a caller passing 3 gets no tab highlighted by this method.
        when (pos) {
            0 -> {
                vpPager?.currentItem = 0
                tvBrowshistory?.setTextColor(resources.getColor(R.color.color_FF443D))
                tvConnectionhistory?.setTextColor(resources.getColor(R.color.black))
                tvCollect?.setTextColor(resources.getColor(R.color.black))
            }
            1 -> {
                vpPager?.currentItem = 1
                tvBrowshistory?.setTextColor(resources.getColor(R.color.black))
                tvConnectionhistory?.setTextColor(resources.getColor(R.color.color_FF443D))
                tvCollect?.setTextColor(resources.getColor(R.color.black))
            }
            2 -> {
                vpPager?.currentItem = 2
                tvBrowshistory?.setTextColor(resources.getColor(R.color.black))
                tvConnectionhistory?.setTextColor(resources.getColor(R.color.black))
                tvCollect?.setTextColor(resources.getColor(R.color.color_FF443D))
            }
        }

    }
}
