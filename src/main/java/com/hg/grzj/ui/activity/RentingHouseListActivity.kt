/*
 * Shows a vertical RecyclerView whose LastHouseAdapter is built in initView from a list of five
 * empty strings; initData does nothing.
 */
package com.hg.grzj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.adapter.LastHouseAdapter

/*
  * 查看所有租房房源列表
 */
class RentingHouseListActivity : AppActivity() {

    private val mRentingHouseRv by lazy { findViewById<RecyclerView>(R.id.renting_house_rv) }
    private lateinit var mLastHouseAdapter: LastHouseAdapter
    private lateinit var mLastList: ArrayList<String>

    override fun getLayoutId(): Int = R.layout.activity_renting_house_list

    override fun initView() {
        mLastList = ArrayList()
        // The range 0..4 is inclusive, so five entries are added before the list is handed to the
        // adapter.
        for (i in 0..4) {
            mLastList?.add("")
        }
        mRentingHouseRv.layoutManager = LinearLayoutManager(this)
        mLastHouseAdapter = LastHouseAdapter(mLastList!!)
        mRentingHouseRv.adapter = mLastHouseAdapter

    }

    override fun initData() {

    }

}
