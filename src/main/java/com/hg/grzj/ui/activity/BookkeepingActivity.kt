/*
 * Shows a three-column grid of labelled icon entries and routes taps from it to other screens.
 * initView fills the entry list, hands it to BookKeppingElAdapter and attaches an item listener
 * keyed by position, so tile 0 opens BookCalenderActivity. The separate header image is routed
 * through onClick to WorkCalendarActivity.start.
 */
package com.hg.grzj.ui.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.ElmentBean
import com.hg.grzj.ui.adapter.BookKeppingElAdapter

class BookkeepingActivity : AppActivity() {
    private val mBookKeepingRv by lazy { findViewById<RecyclerView>(R.id.book_keep_rv) }

    private lateinit var mElList: ArrayList<ElmentBean>
    private lateinit var mBookKeepingElAdapter: BookKeppingElAdapter
    override fun getLayoutId(): Int = R.layout.activity_bookkeeping

    override fun initView() {
        // Three columns means the nine entries added below lay out as three rows of three.
        mBookKeepingRv.layoutManager = GridLayoutManager(this, 3)
        mElList = ArrayList()
        mElList.add(ElmentBean("记工日历", R.mipmap.icon1))
        mElList.add(ElmentBean("记工流水", R.mipmap.icon2))
        mElList.add(ElmentBean("记工统计", R.mipmap.icon3))
        mElList.add(ElmentBean("项目管理", R.mipmap.icon4))
        mElList.add(ElmentBean("考勤管理", R.mipmap.icon5))
        mElList.add(ElmentBean("未结工资", R.mipmap.icon6))
        mElList.add(ElmentBean("生活记账", R.mipmap.icon7))
        mElList.add(ElmentBean("打卡相机", R.mipmap.icon8))
        mElList.add(ElmentBean("记工帮助", R.mipmap.icon9))
        mBookKeepingElAdapter = BookKeppingElAdapter(mElList)
        mBookKeepingRv.adapter = mBookKeepingElAdapter
        // The position is the index into mElList, so reordering the adds above changes which entry
        // opens BookCalenderActivity.
        mBookKeepingElAdapter.setOnItemClickListener { adapter, view, position ->
           when(position){
               0-> startActivity(BookCalenderActivity::class.java)
           }
        }

        // Registers this activity as the image's click handler, so taps on it arrive in onClick
        // below.
        setOnClickListener(R.id.book_keeping_iv)
    }

    override fun initData() {
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.book_keeping_iv -> {
                WorkCalendarActivity.start(this)
            }
        }
    }
}
