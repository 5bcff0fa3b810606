/*
 * Renders a list of option groups, each with a title and a wrapping flexbox of choices drawn by a
 * nested ImproveTypeInfoAdapter. A tap on a choice is passed on to the registered OnSelectListener
 * as the group's adapter position plus the choice's index within that group.
 */
package com.hg.grzj.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.bean.Option

class ImproveTypeAdapter(data: ArrayList<Option>) :
    BaseQuickAdapter<Option, BaseViewHolder>(R.layout.item_improve_type, data) {
    /**
     * Replaced on every bind, so it points only at the nested adapter of the most recently bound
     * group.
     */
    private var mImproveTypeInfoAdapter: ImproveTypeInfoAdapter? = null
    private var mOnSelectListener: OnSelectListener? = null

    /**
     * Must be called before any choice is tapped, because the click handler dereferences the
     * listener with !!.
     */
    fun setOnSelectListener(mOnSelectListener: OnSelectListener?) {
        this.mOnSelectListener = mOnSelectListener
    }

    override fun convert(helper: BaseViewHolder?, item: Option?) {
        if (item == null) return
        helper!!.setText(R.id.improve_type_title_tv, item.title)

        val manager = FlexboxLayoutManager(mContext)
        // 设置是否换行，是换行
        manager.flexWrap = FlexWrap.WRAP
        // 设置内容的对齐方式，水平居左
        manager.flexDirection = FlexDirection.ROW
        // 设置拉伸对齐
        manager.alignItems = AlignItems.STRETCH
        // 设置多个内容行，从一行内容存满产生换行情况到开始第二行展示的间距，此设置每个内容都靠 左 对齐
        manager.justifyContent = JustifyContent.FLEX_START
        helper.getView<RecyclerView>(R.id.improve_type_rv).layoutManager = manager
        // Each group gets its own adapter over item.optionArray, so each choice index counts from
        // 0 within its own group.
        mImproveTypeInfoAdapter =
            ImproveTypeInfoAdapter(item.optionArray)
        helper.getView<RecyclerView>(R.id.improve_type_rv).adapter = mImproveTypeInfoAdapter

        // helper.adapterPosition is read when the tap happens, so it gives the group's current
        // position rather than its position when it was bound.
        mImproveTypeInfoAdapter!!.setOnItemClickListener { adapter, view, i ->
            mOnSelectListener!!.click(helper.adapterPosition, i)
        }
    }

    interface OnSelectListener {
        /**
         * fp is the group's position in this adapter, and position is the choice's index inside
         * that group.
         */
        fun click(fp: Int, position: Int)
    }
}
