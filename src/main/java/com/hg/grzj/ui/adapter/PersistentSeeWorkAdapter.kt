/*
 * Shows one group per String item: the item becomes the group's title, and under it sits a nested
 * vertical list of job cards drawn by FindJobAdapter. Every bind builds the same three FindJobData
 * entries from literals inside convert, so all groups show identical cards whatever their title.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hjq.shape.view.ShapeTextView

class PersistentSeeWorkAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.szgf_item_persistentseebyday, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        val stvTag = helper?.getView<ShapeTextView>(R.id.stv_tag)
        val tvTitle = helper?.getView<TextView>(R.id.tv_title)
        val rvWorks = helper?.getView<RecyclerView>(R.id.rv_works)
        // A recycled row keeps its layout manager, so one is only created the first time this view
        // is bound.
        if (rvWorks?.layoutManager==null){
            rvWorks?.layoutManager = LinearLayoutManager(mContext)
        }
        tvTitle?.text=item
        // A new list and a new FindJobAdapter are made on every bind, replacing the nested adapter
        // the row held before.
        val mFindJobDataList =
            mutableListOf<FindJobAdapter.FindJobData>()
        // Each entry carries ready-made display strings for the title, wage, poster name, update
        // time, and area with distance, plus a label list and an avatar image.
        mFindJobDataList.add(
            FindJobAdapter.FindJobData(
                title = "历城区郎茂山附近招工厂建筑木工2名",
                money = "200-350",
                name = "刘先生",
                time = "更新于3小时前",
                areaDistance = "郎茂山  距您1.6km",
                labelList = mutableListOf<String>(
                    "建筑木工",
                    "班组",
                    "周结",
                    "1~2",
                    "持证上岗"
                ),
                headImg = "https://img0.baidu.com/it/u=1455821675,88582188&fm=253&fmt=auto&app=120&f=JPEG?w=750&h=750"
            )
        )
        mFindJobDataList.add(
            FindJobAdapter.FindJobData(
                title = "历城区招聘电焊工2名",
                money = "450",
                name = "王先生",
                time = "更新于昨天",
                areaDistance = "万达华府社区  距您2.6km",
                labelList = mutableListOf<String>(
                    "电焊工",
                    "个人",
                    "周结",
                    "1~2"
                ),
                headImg = "https://img0.baidu.com/it/u=3206295997,178505164&fm=253&fmt=auto&app=138&f=JPEG?w=400&h=400"
            )
        )
        mFindJobDataList.add(
            FindJobAdapter.FindJobData(
                title = "高新区招聘泥瓦工2名",
                money = "320",
                name = "宋先生",
                time = "更新于2小时前",
                areaDistance = "奥特莱斯  距您5.6km",
                labelList = mutableListOf<String>(
                    "泥瓦工",
                    "个人",
                    "周结",
                    "1~2"
                ),
                headImg = "https://img0.baidu.com/it/u=2713900558,2084329595&fm=253&fmt=auto&app=138&f=JPEG?w=400&h=400"
            )
        )

        val adapter = FindJobAdapter(mFindJobDataList)
        adapter.setOnItemClickListener { _, _, _ ->
        }
        rvWorks?.adapter=adapter
    }

}
