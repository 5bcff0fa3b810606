/*
 * Shows second-level work-type groups, each with a nested two-column grid of third-level labels,
 * and reports label taps to a SelectWorkerTypeListener. The host sets the expanded group with
 * setmPosition, the number of labels already chosen with setSelectSize, and the chosen list with
 * setmSelectList. convert reads all three on every bind, so they take effect on the next redraw.
 * Each bind builds a new inner adapter over item.children and writes the selected flags straight
 * into that children list. It also registers the group title as a child-click target.
 */
package com.hg.grzj.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.SelectWorkerTypeBean
import com.hg.grzj.http.oldapi.JobTagsApi
import com.hjq.toast.ToastUtils

class SelectWorkerTypeTwoAdapter(
    layoutId: Int,
    data: List<JobTagsApi.Children>?
) : BaseQuickAdapter<JobTagsApi.Children, BaseViewHolder>(layoutId, data) {
    /**
     * Adapter position of the expanded group; -1 leaves every group collapsed.
     */
    private var mPosition: Int = -1
    private var mList: ArrayList<JobTagsApi.ChildrenX>? = null
    /**
     * Count of labels the host reports as already chosen. It is not updated here, so the host must
     * call setSelectSize after each change.
     */
    private var mSelectListSize:Int=0
    private var mSelectType:Int=1
    private var mSelectWorkerBean:ArrayList<SelectWorkerTypeBean>?=null
    private var mThreeLabelId:String=""
    private var mSelectWorkerTypeListener:SelectWorkerTypeListener?=null
    /**
     * Must be called before any label is tapped, because the click handler dereferences the
     * listener with !!.
     */
    fun setSelectWorkerTypeListener(mSelectWorkerTypeListener: SelectWorkerTypeListener){
        this.mSelectWorkerTypeListener=mSelectWorkerTypeListener
    }

    fun setmPosition(position: Int) {
        this.mPosition = position
        notifyDataSetChanged()
    }

    private var mSelectWorkerTypeTwoInfoAdapter: SelectWorkerTypeTwoInfoAdapter? = null
    fun setSelectSize(mSelectListSize:Int){
        this.mSelectListSize=mSelectListSize
    }
    fun setmSelectList(mSelectList:ArrayList<SelectWorkerTypeBean>){
        this.mSelectWorkerBean=mSelectList
    }
    override fun convert(helper: BaseViewHolder, item: JobTagsApi.Children) {
        helper.setText(R.id.select_worker_type_two_tv, item.labelName)
        // Only the group at mPosition is highlighted and shows its grid (setGone with true shows
        // the view). Every other group hides its grid.
        if (mPosition == helper.adapterPosition) {
            helper.setTextColor(
                R.id.select_worker_type_two_tv, mContext.resources.getColor(
                    R.color.color_3A71FF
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
         mList= ArrayList()
        // A new inner adapter is made on every bind, so this field holds only the adapter of the
        // group bound most recently. The click lambda below uses the captured item, not this
        // field.
        mSelectWorkerTypeTwoInfoAdapter = SelectWorkerTypeTwoInfoAdapter(
            R.layout.item_select_worker_type_two_info,
            item.children
        )
        mSelectWorkerTypeTwoInfoAdapter!!.openLoadAnimation()

        helper.getView<RecyclerView>(R.id.select_worker_type_two_rv).layoutManager =
            GridLayoutManager(mContext, 2)
        helper.getView<RecyclerView>(R.id.select_worker_type_two_rv).adapter = mSelectWorkerTypeTwoInfoAdapter
        // Action 2 reports a deselect and action 1 reports a select. With mSelectListSize 0,
        // tapping an unselected label marks it and reports 1. With mSelectListSize 1, the same tap
        // only shows a toast, while tapping a selected label still clears it and reports 2.
        mSelectWorkerTypeTwoInfoAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mSelectListSize>=1) {
                if (item.children!![position].selected) {
                    item.children!![position].selected = false
                    mSelectWorkerTypeListener!!.selectWorkerType(
                        item.children!![position].labelName, item.children!![position].jobTypeLabelId,
                        item.children!![position].parentId,2
                    )

                } else {
                    ToastUtils.show("最多只能选择一个标签")

                }

            }else{
                if (item.children!![position].selected) {
                    item.children!![position].selected = false
                    mSelectWorkerTypeListener!!.selectWorkerType(
                        item.children!![position].labelName, item.children!![position].jobTypeLabelId,
                        item.children!![position].parentId,2
                    )

                } else {
                    item.children!![position].selected = true
                    mSelectWorkerTypeListener!!.selectWorkerType(
                        item.children!![position].labelName, item.children!![position].jobTypeLabelId,
                        item.children!![position].parentId,1
                    )
                }

            }
            // Redraws the inner grid so each label's style follows its updated flag.
            adapter.notifyDataSetChanged()
        }
        // When a non-empty selection list is present, each child's flag is assigned from a
        // comparison of the entry's threeLabelId with the child's jobTypeLabelId.
        if (mSelectWorkerBean!=null) {
            if (mSelectWorkerBean!!.size>0){
                for (i in 0 until mSelectWorkerBean!!.size){
                  for (j in 0 until item.children!!.size){
                      item.children!![j].selected=mSelectWorkerBean!![i].threeLabelId.equals(item.children!![j].jobTypeLabelId)

                  }
                }
                mSelectWorkerTypeTwoInfoAdapter!!.notifyDataSetChanged()
                // The title is registered as a child-click target on both exit paths, so title
                // taps reach the host's child-click listener.
                helper.addOnClickListener(R.id.select_worker_type_two_tv)
                return
            }
        }
        // Without a selection list, or with an empty one, every label in the group is cleared.
        for (i in 0 until  item.children!!.size){
            item.children!![i].selected=false
            mSelectWorkerTypeTwoInfoAdapter!!.notifyDataSetChanged()
        }
        helper.addOnClickListener(R.id.select_worker_type_two_tv)
    }
    /**
     * twoTypeId receives the tapped label's parentId, and action is 1 for a select and 2 for a
     * deselect.
     */
    public interface SelectWorkerTypeListener{
        fun selectWorkerType(workerType: String,workerTypeId:String,twoTypeId:String,action:Int?)
    }
}
