/*
 * Fills a list with placeholder rows through PointGoodsPjAdapter.
 */
package com.hg.grzj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.adapter.PointGoodsPjAdapter

class PointMallGoodsInfoActivity : AppActivity() {
    private val mPointMallPjRv: RecyclerView by lazy { findViewById(R.id.point_mall_pj_rv) }
    private lateinit var mPointGoodsPjAdapter: PointGoodsPjAdapter
    private lateinit var mList: ArrayList<String>
    override fun getLayoutId(): Int {
        return R.layout.activity_point_mall_goods_info
    }

    override fun initView() {
        // Nested scrolling is turned off on this list.
        mPointMallPjRv.isNestedScrollingEnabled=false
        mPointMallPjRv.layoutManager=LinearLayoutManager(this)
        mList= ArrayList()
        // The do-while adds before it checks, so i runs from 1 to 11 and the list gets eleven
        // empty strings.
        var i=0
        do {
            i++
            mList.add("")
        }while (i<=10)
        mPointGoodsPjAdapter= PointGoodsPjAdapter(mList)
        mPointMallPjRv.adapter=mPointGoodsPjAdapter
    }

    override fun initData() {

    }
}
