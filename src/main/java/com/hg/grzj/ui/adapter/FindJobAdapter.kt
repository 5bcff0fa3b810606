/*
 * Fills a job card from a FindJobData value: title, money, name, time and distance go into text
 * views, and headImg is loaded into the avatar with Glide. The labelList is shown as wrapping tags
 * in a nested RecyclerView. That nested list gets its flexbox layout manager only once per row
 * view. A new WorkerTagsAdapter is created on every bind, so the tags always match the current
 * item.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R

class FindJobAdapter(data: MutableList<FindJobData>?) : BaseQuickAdapter<FindJobAdapter.FindJobData, BaseViewHolder?>(R.layout.szgf_item_find_job,data) {

    override fun convert(holder: BaseViewHolder?, item: FindJobData?) {
        val mRvWorkerTags = holder?.getView<RecyclerView>(R.id.rv_worker_tags)
        val mTvName = holder?.getView<TextView>(R.id.tv_name)
        val mTvPrice = holder?.getView<TextView>(R.id.tv_price)
        val mImgUserIcon = holder?.getView<ImageView>(R.id.img_usericon)
        val mTvBossName = holder?.getView<TextView>(R.id.tv_boss_name)
        val mTvTime = holder?.getView<TextView>(R.id.tv_time);
        val mTvJuli = holder?.getView<TextView>(R.id.tv_juli)
        mTvName?.setText(item?.title)
        mTvPrice?.setText(item?.money)
        mTvBossName?.setText(item?.name)
        mTvTime?.setText(item?.time)
        mTvJuli?.setText(item?.areaDistance)

        Glide.with(mContext)
                .load(item?.headImg)
                .into(mImgUserIcon!!);

        // A recycled row view keeps the layout manager from an earlier bind, so one is built only
        // when absent. It lays tags left to right in rows that wrap onto new lines, starting at
        // the left edge.
        if(mRvWorkerTags?.getLayoutManager() == null) {
            val layoutManager = FlexboxLayoutManager(mContext);
            layoutManager.setFlexWrap(FlexWrap.WRAP); //设置是否换行
            //设置主轴排列方式
            layoutManager.setFlexDirection(FlexDirection.ROW);
            //设置项目对齐方式
            layoutManager.setAlignItems(AlignItems.STRETCH);

            layoutManager.setJustifyContent(JustifyContent.FLEX_START);

            mRvWorkerTags!!.setLayoutManager(layoutManager);
        }
        //标签流式布局

        val mWorkTagsAdapter = WorkerTagsAdapter(item?.labelList);
        // Replacing the adapter on each bind, rather than updating its data, keeps a previous
        // item's tags out of the recycled row.
        mRvWorkerTags?.setAdapter(mWorkTagsAdapter);
    }

    /**
     * Every field is non-null and mutable; labelList is handed straight to WorkerTagsAdapter as
     * the tag source.
     */
    data class FindJobData(var title:String,var money:String,var name:String,var time:String,var areaDistance:String,var labelList:MutableList<String>,var headImg:String) {
    }

}
