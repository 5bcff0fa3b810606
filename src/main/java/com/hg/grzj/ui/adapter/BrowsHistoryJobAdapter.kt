/*
 * Shows browsing-history rows of recruit entries, each with a name, distance, avatar and a
 * wrapping list of tag chips. The constructor's mType decides whether the contact bar is shown for
 * every row. Each bind gives the inner tag RecyclerView a fresh WorkerTagsAdapter over that item's
 * tags, and it keeps the same flexbox layout manager across recycling.
 */
package com.hg.grzj.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.hjq.shape.view.ShapeTextView

/**
 * 浏览历史（招工）
 */
class BrowsHistoryJobAdapter(data: MutableList<RecruitWorkersJobData>?, private var mType: Int) : BaseQuickAdapter<BrowsHistoryJobAdapter.RecruitWorkersJobData, BaseViewHolder>(R.layout.szgf_item_browshistory, data) {

    override fun convert(helper: BaseViewHolder?, item: RecruitWorkersJobData?) {
        val rvWorkerTags = helper?.getView<RecyclerView>(R.id.rv_worker_tags)  //标签
        val civIcon = helper?.getView<ImageView>(R.id.img_icon)  //头像
        val tvName = helper?.getView<TextView>(R.id.tv_name)  //用户名称
        val tvJuli = helper?.getView<TextView>(R.id.tv_juli)  //距离
        val llConnection = helper?.getView<LinearLayout>(R.id.ll_connection)  //连接
        val stvChat = helper?.getView<ShapeTextView>(R.id.stv_chat)  //聊一聊
        val stvConnection = helper?.getView<ShapeTextView>(R.id.stv_connection)  //立即联系

        // Recycled rows reuse their RecyclerView, so the flexbox manager is attached only on the
        // first bind. With WRAP and ROW, the tags flow left to right and start a new line when the
        // width runs out.
        if (rvWorkerTags?.layoutManager == null) {
            //创建布局管理
            val flexboxLayoutManager = FlexboxLayoutManager(mContext)
            // flexWrap 属性设置了是否折行，默认是 no_wrap 即不折行。
            //flexWrap 是，是否折行。
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
            flexboxLayoutManager.flexDirection = FlexDirection.ROW
            //alignItems 属性的设定，类似于 gravity 属性。
            flexboxLayoutManager.alignItems = AlignItems.STRETCH
            //justifyContent 属性的设定，类似于 gravity 属性。
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            rvWorkerTags?.setLayoutManager(flexboxLayoutManager)
        }
        // A new adapter is created on every bind because the tag list differs per item. A null
        // item passes null tags to WorkerTagsAdapter.
        val workerTagsAdapter = WorkerTagsAdapter(item?.tags)
        rvWorkerTags?.adapter = workerTagsAdapter
        tvName?.text = item?.name
        tvJuli?.text = item?.distance
        // civIcon!! throws if the helper or the view is null.
        Glide.with(mContext).load(item?.userIcon).into(civIcon!!)
        // Only mType 1 shows the contact bar, and 0 and 2 remove it. Any other value leaves the
        // visibility from the layout or from an earlier bind.
        when (mType) {
            0 -> {
                llConnection?.visibility = View.GONE
            }
            1 -> {
                llConnection?.visibility = View.VISIBLE
            }
            2 -> {
                llConnection?.visibility = View.GONE
            }
        }

    }

    /**
     * 招工工人岗位实体
     * */
    data class RecruitWorkersJobData(var name: String,
                                     var distance: String,
                                     var tags: MutableList<String>,
                                     var userIcon: String
    )
}
