/*
 * Binds a job record to a row with a title, wage range, unit label, status marker and a wrapping
 * list of tags. Each bind collects the tags into a fresh list and hands it to a new
 * WorkerTagsAdapter. A new FlexboxLayoutManager then lays them out in the row's nested
 * RecyclerView.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.MineReleaseJobApi

class HisWorkAdapter(data: MutableList<MineReleaseJobApi.Record>) : BaseQuickAdapter<MineReleaseJobApi.Record, BaseViewHolder>(R.layout.item_his_work, data) {
    /**
     * Both fields are overwritten on every convert call, so they hold only the last bound row's
     * list and adapter, while each row's RecyclerView keeps its own adapter.
     */
    private var mTagsList: ArrayList<String>? = null
    private var mWorkTagsAdapter: WorkerTagsAdapter? = null

    override fun convert(helper: BaseViewHolder, item: MineReleaseJobApi.Record?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.tv_name, item.title)

        // Wages show as "min-max" only when both ends are non-empty. With setGone, true shows the
        // view and false removes it from layout.
        if (!TextUtils.isEmpty(item.minWages) && !TextUtils.isEmpty(item.maxWages)) {
            helper.setGone(R.id.tv_price, true)
            helper.setText(R.id.tv_price, "${item.minWages}-${item.maxWages}")
        } else {
            helper.setGone(R.id.tv_price, false)
        }

        if (TextUtils.isEmpty(item.unitValueName)) {
            helper.setText(R.id.tv_unit_name, "面议")
        } else {
            helper.setText(R.id.tv_unit_name, item.unitValueName)
        }

        if (item.status == "4") {
            helper.setGone(R.id.yizhaoman, true)
        } else {
            helper.setGone(R.id.yizhaoman, false)
        }

        // Tags run in this order: the fixed first label, then each businessLabel's threeLabelName,
        // then other requirement values and pay method values. The recruit number, personnel
        // structure and work experience names follow when they are non-empty. For example, one
        // business label and one pay method with nothing else give three tags.
        mTagsList = arrayListOf()
        mTagsList!!.add("企业认证")
        item.businessLabel.forEach {
            mTagsList!!.add(it.threeLabelName)
        }
        if (item.otherRequirementsValue != null && item.otherRequirementsValue.isNotEmpty()) {
            item.otherRequirementsValue.forEach {
                mTagsList!!.add(it.value)
            }
        }
        if (item.payMethodValue != null && item.payMethodValue.isNotEmpty()) {
            item.payMethodValue.forEach {
                mTagsList!!.add(it.value)
            }
        }
        if (!TextUtils.isEmpty(item.recruitNumValueName)) {
            mTagsList!!.add(item.recruitNumValueName)
        }
        if (!TextUtils.isEmpty(item.personnelStructureValueName)) {
            mTagsList!!.add(item.personnelStructureValueName)
        }
        if (!TextUtils.isEmpty(item.workExperienceValueName)) {
            mTagsList!!.add(item.workExperienceValueName)
        }

        if (mTagsList!!.size <= 0) {
            helper.getView<View>(R.id.rv_worker_tags).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.rv_worker_tags).visibility = View.VISIBLE
        }
        // Tags flow left to right from the start edge and wrap onto new lines when a line is full.
        val manager = FlexboxLayoutManager(mContext)
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.alignItems = AlignItems.STRETCH
        manager.justifyContent = JustifyContent.FLEX_START

        helper.getView<RecyclerView>(R.id.rv_worker_tags).layoutManager = manager
        mWorkTagsAdapter = WorkerTagsAdapter(mTagsList!!)
        helper.getView<RecyclerView>(R.id.rv_worker_tags).adapter = mWorkTagsAdapter
        // Taps on cancel_collect_tv are delivered to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.cancel_collect_tv)
    }
}
