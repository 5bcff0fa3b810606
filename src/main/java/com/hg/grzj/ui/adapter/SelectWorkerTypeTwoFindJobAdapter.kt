/*
 * Shows second-level work-type groups for the job-search flow, each expanding into a two-column
 * grid of third-level labels, and caps how many labels can be picked. Whether a group is
 * highlighted and expanded comes from the group's own selected flag, not from a stored position.
 * The host supplies the chosen labels with setThreeIds, the current count with setThreeListSize
 * and the cap with setMaxNum. Each bind clears the inner flags, then re-marks the labels whose
 * jobTypeLabelId, converted to Long, equals a chosen threeLabelId. Taps are reported as a
 * SelectWorkerMultipleItemBean with the label's parentId and an action code.
 */
package com.hg.grzj.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.bean.Children
import com.hg.grzj.bean.ChildrenX
import com.hg.grzj.bean.SelectWorkerMultipleItemBean
import com.hjq.toast.ToastUtils

class SelectWorkerTypeTwoFindJobAdapter(
    layoutId: Int,
    data: List<Children>?
) : BaseQuickAdapter<Children, BaseViewHolder>(layoutId, data) {
    /**
     * Chosen third-level labels; when this is null or empty, every label is shown unselected.
     */
    private var mSelectThreeIds: ArrayList<BusinessLabelBean>? = null
    /**
     * Count supplied by the host and never changed here. The cap check reads whatever value was
     * last passed to setThreeListSize.
     */
    private var size: Int? = 0
    /**
     * Cap on selections; it defaults to 3 until setMaxNum is called.
     */
    private var maxNum: Int? = 3

    /**
     * 设置选中的三级
     */
    fun setThreeIds(mSelectThreeIds: ArrayList<BusinessLabelBean>) {
        this.mSelectThreeIds = mSelectThreeIds
    }

    /**
     * 三级标签数量
     */
    fun setThreeListSize(size: Int?) {
        this.size = size
    }

    fun setMaxNum(maxNum: Int?) {
        this.maxNum = maxNum
    }

    private var mSelectWorkerTypeTwoInfoAdapter: SelectWorkerTypeTwoInfoFindJobAdapter? = null

    interface SelectWorkerTypeListener {
        fun selectWorkerType(mSelectItemBean: SelectWorkerMultipleItemBean, twoTypeId: String?, action: Int?)
    }

    private var mSelectWorkerTypeListener: SelectWorkerTypeListener? = null

    fun setSelectWorkerTypeListener(mSelectWorkerTypeListener: SelectWorkerTypeListener) {
        this.mSelectWorkerTypeListener = mSelectWorkerTypeListener
    }

    override fun convert(helper: BaseViewHolder, item: Children) {
        helper.setText(R.id.select_worker_type_two_tv, item.labelName)
        // The group's own flag decides the title colour and whether its inner grid is shown.
        if (item.selected == true) {
            helper.setTextColor(
                R.id.select_worker_type_two_tv, mContext.resources.getColor(
                    R.color.color_FF443D
                )
            )
            helper.setGone(R.id.select_worker_type_two_rv, true)
        } else {
            helper.setTextColor(
                R.id.select_worker_type_two_tv, mContext.resources.getColor(
                    R.color.color_494E5A
                )
            )
            helper.setGone(R.id.select_worker_type_two_rv, false)
        }
        // A new inner adapter is built per bind over the group's children, so the flag changes
        // below act on that same children list.
        mSelectWorkerTypeTwoInfoAdapter = SelectWorkerTypeTwoInfoFindJobAdapter(
            R.layout.item_select_worker_type_two_info,
            item.children
        )
        mSelectWorkerTypeTwoInfoAdapter!!.openLoadAnimation()

        helper.getView<RecyclerView>(R.id.select_worker_type_two_rv).layoutManager =
            GridLayoutManager(mContext, 2)
        helper.getView<RecyclerView>(R.id.select_worker_type_two_rv).adapter =
            mSelectWorkerTypeTwoInfoAdapter
        // Deselecting is always allowed and reports action 2. Selecting depends on the cap: with
        // size 2 and maxNum 3, 2 < 3, so the label is marked and action 1 is sent. With size 3,
        // the toast names the cap and nothing changes.
        mSelectWorkerTypeTwoInfoAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (item.children!![position].selected) {
                item.children!![position].selected = false
                mSelectWorkerTypeListener!!.selectWorkerType(
                    SelectWorkerMultipleItemBean(
                        item.children!![position].labelName,
                        item.children!![position].jobTypeLabelId.toLong()
                    ), item.children!![position].parentId, 2
                )

            } else {
                // Both values are dereferenced with !!, so passing null to setThreeListSize or
                // setMaxNum makes a tap on an unselected label throw.
                if (size!! < maxNum!!) {
                    item.children!![position].selected = true
                    mSelectWorkerTypeListener!!.selectWorkerType(
                        SelectWorkerMultipleItemBean(
                            item.children!![position].labelName,
                            item.children!![position].jobTypeLabelId.toLong()
                        ),
                        item.children!![position].parentId, 1
                    )
                } else {
                    ToastUtils.show("最多只能选择${maxNum}个标签")
                }

            }
            adapter.notifyDataSetChanged()
        }
        // Flags are cleared before re-marking so that labels chosen in an earlier selection do not
        // stay marked.
        for (i in 0 until mSelectWorkerTypeTwoInfoAdapter!!.data.size) {
            mSelectWorkerTypeTwoInfoAdapter!!.data[i].selected = false
        }
        if (mSelectThreeIds != null) {
            if (mSelectThreeIds!!.size > 0) {
                for (i in 0 until mSelectThreeIds!!.size) {
                    for (j in 0 until mSelectWorkerTypeTwoInfoAdapter!!.data.size) {
                        // The ids are compared as Long values, so a label matches only when its
                        // converted jobTypeLabelId equals the stored threeLabelId.
                        if (mSelectThreeIds!![i].threeLabelId == mSelectWorkerTypeTwoInfoAdapter!!.data[j].jobTypeLabelId.toLong()) {
                            mSelectWorkerTypeTwoInfoAdapter!!.data[j].selected = true
                        }
                    }
                }
                mSelectWorkerTypeTwoInfoAdapter!!.notifyDataSetChanged()
                // The title is registered for child clicks on both exit paths.
                helper.addOnClickListener(R.id.select_worker_type_two_tv)
                return
            }
        }
        // Fallback for a null or empty selection list: every label ends up unselected.
        for (i in 0 until  mSelectWorkerTypeTwoInfoAdapter!!.data.size) {
            mSelectWorkerTypeTwoInfoAdapter!!.data[i].selected = false
        }
        mSelectWorkerTypeTwoInfoAdapter!!.notifyDataSetChanged()
        helper.addOnClickListener(R.id.select_worker_type_two_tv)
    }
}
