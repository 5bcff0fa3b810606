/*
 * Shows a points mall screen with two grids: a two-column goods grid holding eleven empty-string
 * entries, and a four-column category row built from four fixed title beans. initView creates each
 * list, then its layout manager, adapter and click handler, in that order, while initData does
 * nothing. Tapping any goods item or the redeem row opens the goods detail screen, and the points
 * info and get-points views open the get-points screen.
 */
package com.hg.grzj.ui.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.PointTitleBean
import com.hg.grzj.ui.adapter.PointMallGoodsAdapter
import com.hg.grzj.ui.adapter.PointsMallTitleAdapter

class PointsMallActivity : AppActivity() {

    private val mPointWallGoodsRv: RecyclerView by lazy { findViewById(R.id.point_mall_goods_rv) }
    private val mPointWallTitleRv: RecyclerView by lazy { findViewById(R.id.point_mall_title_rv) }
    private lateinit var mGoodsList: ArrayList<String>
    private lateinit var mTitleList: ArrayList<PointTitleBean>
    private lateinit var mPointMallGoodsAdapter: PointMallGoodsAdapter
    private lateinit var mPointMallTitleAdapter: PointsMallTitleAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_points_mall
    }

    override fun initView() {
        mGoodsList = arrayListOf()
        // The do-while adds before it checks, so it runs for i = 0 through 10 and adds eleven
        // entries, stopping once ++i reaches 11.
        var i = 0
        do {
            mGoodsList.add("")
        } while (++i <= 10)
        mPointWallGoodsRv.layoutManager = GridLayoutManager(this, 2)
        mPointMallGoodsAdapter = PointMallGoodsAdapter(mGoodsList)
        mPointWallGoodsRv.adapter = mPointMallGoodsAdapter
        mPointMallGoodsAdapter.setOnItemClickListener { _, _, _ ->
            startActivity(PointMallGoodsInfoActivity::class.java)
        }


        mTitleList = ArrayList()
        mTitleList.add(PointTitleBean("全部", "猜你喜欢"))
        mTitleList.add(PointTitleBean("工具", "工具耗材"))
        mTitleList.add(PointTitleBean("个人防护", "平台直采"))
        mTitleList.add(PointTitleBean("办公用品", "大家在兑"))
        mPointWallTitleRv.layoutManager = GridLayoutManager(this, 4)
        mPointMallTitleAdapter = PointsMallTitleAdapter(mTitleList)
        mPointWallTitleRv.adapter = mPointMallTitleAdapter
        // Marks index 0, the first category, as selected before any tap happens.
        mPointMallTitleAdapter.setmPosition(0)
        // A tap moves the selection to the tapped category's index.
        mPointMallTitleAdapter.setOnItemClickListener { _, _, position ->
            mPointMallTitleAdapter.setmPosition(position)
        }


        // Sends taps on these view ids to onClick below.
        setOnClickListener(
            R.id.point_mall_jifen_info_st,
            R.id.point_mall_get_ll, R.id.point_mall_jifen_info_st, R.id.ll_rmdh
        )
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        // Ids without a branch fall through with no action.
        when (v.id) {
            R.id.point_mall_jifen_info_st, R.id.point_mall_get_ll -> {
                startActivity(GetPointActivity::class.java)
            }

            R.id.ll_rmdh -> {
                startActivity(PointMallGoodsInfoActivity::class.java)
            }
        }
    }
}
