/*
 * Binds one saved recruitment post per row: its title, time since saving, wage range, unit and a
 * wrapping list of tags. The tags are collected from the post's fields in a fixed order. Each bind
 * rebuilds tagsList and a new WorkerTagsAdapter in the class fields, so those fields hold only the
 * last bound row's values. Clicks on the cancel button go to the adapter's child click listener.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.CollectListApi
import com.hg.grzj.other.DateUtil

class CollectListAdapter(data: MutableList<CollectListApi.Record>?) :
    BaseQuickAdapter<CollectListApi.Record, BaseViewHolder>(R.layout.item_collect_work, data) {

    /**
     * This is overwritten with a fresh list on every convert call; it is not shared state between
     * rows.
     */
    private var tagsList: ArrayList<String>? = null
    private var workTagsAdapter: WorkerTagsAdapter? = null

    override fun convert(helper: BaseViewHolder?, item: CollectListApi.Record?) {

        // A null item returns with the row left as previously bound.
        item ?: return

        //标题
        helper!!.setText(
            R.id.tv_name,
            item.recruitVo.title
        )
            .setText(
                R.id.tv_time,  "收藏于" +  DateUtil.getTimeAgo(
                    DateUtil.getLongTime(
                        item.createTime
                    )
                )
            )


        // The price is hidden when either bound is empty. Otherwise "200" and "300" show as
        // "200-300".
        if (TextUtils.isEmpty(item.recruitVo.minWages) || TextUtils.isEmpty(item.recruitVo.maxWages)) {
            helper.setGone(R.id.tv_price, false)
        } else {
            helper.setGone(R.id.tv_price, true)
            helper.setText(R.id.tv_price, item.recruitVo.minWages + "-" + item.recruitVo.maxWages)
        }

        //单位
        if (TextUtils.isEmpty(item.recruitVo.unitValueName)) {
            // An empty unit name falls back to 面议.
            helper.setText(R.id.tv_unit_name, "面议")
        } else {
            helper.setText(R.id.tv_unit_name, item.recruitVo.unitValueName)
        }

        //标签集合
        tagsList = ArrayList()

        // "企业认证" is always the first tag, for every row.
        tagsList!!.add("企业认证")

        //工种标签
        val businessLabelList = item.recruitVo.businessLabel
        // Each business label adds its threeLabelName, kept in list order.
        for (i in businessLabelList.indices) {
            tagsList!!.add(businessLabelList[i].threeLabelName)

        }
        // Null or empty lists add nothing; each other requirement adds its value.
        if (item.recruitVo.otherRequirementsValue != null && item.recruitVo.otherRequirementsValue.isNotEmpty()) {
            //其他要求
            for (otherRequirementsValueDTO in item.recruitVo.otherRequirementsValue) {
                tagsList!!.add(otherRequirementsValueDTO.value)
            }
        }


        // Payment methods follow the other requirements, with null or empty lists skipped.
        if (item.recruitVo.payMethodValue != null && item.recruitVo.payMethodValue.isNotEmpty()) {
            //支付方式
            for (payMethodValueDTO in item.recruitVo.payMethodValue) {
                tagsList!!.add(payMethodValueDTO.value)
            }
        }

        // The three single-value tags are added only when non-empty, in this order: headcount,
        // staffing requirement, experience.
        if (!TextUtils.isEmpty(item.recruitVo.recruitNumValueName)) {
            tagsList!!.add(item.recruitVo.recruitNumValueName)//招聘人数
        }

        if (!TextUtils.isEmpty(item.recruitVo.personnelStructureValueName)) {
            tagsList!!.add(item.recruitVo.personnelStructureValueName)//用工要求
        }
        if (!TextUtils.isEmpty(item.recruitVo.workExperienceValueName)) {
            tagsList!!.add(item.recruitVo.workExperienceValueName)//工种经验要求
        }
        //设置tag标签
        val layoutManager = FlexboxLayoutManager(mContext)
        // Tags flow left to right and wrap onto new lines, aligned to the start.
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.alignItems = AlignItems.STRETCH
        layoutManager.justifyContent = JustifyContent.FLEX_START
        (helper.getView(R.id.rv_worker_tags) as RecyclerView).layoutManager = layoutManager
        // A new tag adapter per bind replaces the one attached to this recycled RecyclerView.
        workTagsAdapter = WorkerTagsAdapter(tagsList)
        (helper.getView(R.id.rv_worker_tags) as RecyclerView).adapter = workTagsAdapter

        // Registers the cancel button for the adapter's child click callback, so the host screen
        // receives the click with this row's position.
        helper.addOnClickListener(R.id.cancel_collect_tv)

    }

}
