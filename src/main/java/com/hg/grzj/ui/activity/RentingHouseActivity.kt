/*
 * Builds a renting-house landing screen from two lists that are filled only with placeholder empty
 * strings, since initData loads nothing. The featured list scrolls horizontally and has 11
 * entries; the latest list is vertical and has 5 entries. Tapping an item in either list opens
 * HouseInfoActivity. The category rows and both "more" links open RentingHouseListActivity, the
 * map row opens MapFindHouseActivity, and the close icon goes back.
 */
package com.hg.grzj.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.adapter.JpfyHouseAdapter
import com.hg.grzj.ui.adapter.LastHouseAdapter

class RentingHouseActivity : AppActivity() {
    private var mJpList: java.util.ArrayList<String>? = null
    private var mLastList: java.util.ArrayList<String>? = null
    private val mJpfyRv by lazy { findViewById<RecyclerView>(R.id.jpfy_rv) }
    private val mLastRv by lazy { findViewById<RecyclerView>(R.id.last_rv) }

    private var mJpfyHouseAdapter: JpfyHouseAdapter? = null
    private var mLastHouseAdapter: LastHouseAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_renting_house
    }

    override fun initView() {
        mJpList = java.util.ArrayList()
        run {
            var i = 0
            // The post-increment compares the old value, which runs 0 through 10, so the loop adds
            // 11 items.
            while (i++ <= 10) {
                mJpList!!.add("")
            }
        }
        var linearLayoutManager = LinearLayoutManager(this)
        // Horizontal orientation makes the featured list a sideways-scrolling strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        mJpfyRv.setLayoutManager(linearLayoutManager)
        mJpfyHouseAdapter = JpfyHouseAdapter(mJpList!!)
        mJpfyRv.setAdapter(mJpfyHouseAdapter)
        // Every item opens the same detail screen, and no position or data is passed along.
        mJpfyHouseAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity(HouseInfoActivity::class.java)
        }


        mLastList = java.util.ArrayList()
        run {
            var i = 0
            // The old value runs 0 through 4, so this loop adds 5 items.
            while (i++ <= 4) {
                mLastList!!.add("")
            }
        }
        // The default LinearLayoutManager orientation is vertical.
        mLastRv.setLayoutManager(
            LinearLayoutManager(this)
        )
        mLastHouseAdapter = LastHouseAdapter(mLastList!!)
        mLastRv.setAdapter(mLastHouseAdapter)
        mLastHouseAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity(HouseInfoActivity::class.java)
        }
        setOnClickListener(
            R.id.renting_house_map_ll, R.id.renting_house_zz_ll, R.id.renting_house_hz_ll,
            R.id.renting_house_sy_ll, R.id.img_clos, R.id.tv_jp_more, R.id.tv_zx_more
        )
    }

    override fun initData() {
    }

    override fun onClick(view: View) {
        val viewId = view.id
        when (viewId) {
            R.id.img_clos -> onBackPressed()
            // These five ids all open the same list screen with no extras, so that screen cannot
            // tell which entry was tapped.
            R.id.renting_house_zz_ll, R.id.renting_house_hz_ll, R.id.renting_house_sy_ll, R.id.tv_jp_more, R.id.tv_zx_more -> startActivity(
                RentingHouseListActivity::class.java
            )
            R.id.renting_house_map_ll -> startActivity(MapFindHouseActivity::class.java)
        }
    }
}
