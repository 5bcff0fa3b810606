/*
 * Lists project records as single-choice cards. setmPosition stores the chosen index and redraws
 * every row. convert gives the matching row the bordered background, and selectItem returns that
 * record, or null while nothing is chosen.
 */
package com.hg.grzj.ui.adapter.old

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.ProjectListApi

class ProjectListDialogAdapter(data: MutableList<ProjectListApi.Record>?) : BaseQuickAdapter<ProjectListApi.Record, BaseViewHolder>(R.layout.item_dialog_project_list, data) {

    /**
     * -1 means no selection, and it is the only value that selectItem treats as empty.
     */
    private var mPosition = -1

    fun setmPosition(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    val selectItem: ProjectListApi.Record? get() {
        if (mPosition == -1) return null
        return getItem(mPosition)
    }

    /**
     * The row is matched against mPosition by adapterPosition. Every row sets one of the two
     * backgrounds, so recycled rows never keep the border.
     */
    override fun convert(helper: BaseViewHolder?, item: ProjectListApi.Record?) {
        if (item == null) return
        if (mPosition == helper!!.adapterPosition)
            helper.setBackgroundRes(R.id.project_list_root_ll, R.drawable.shape_white_3a71ff_bk_4)
        else
            helper.setBackgroundRes(R.id.project_list_root_ll, R.drawable.shape_white_4)
        // businessLabel is dereferenced without a null check, so each record needs one to bind.
        helper.setText(R.id.project_list_name_tv, "项目名称：${item.itemName}")
                .setText(R.id.project_list_type_one_tv, "· ${item.businessLabel.oneLabelName}")
                .setText(R.id.project_list_type_three_tv, "· ${item.businessLabel.threeLabelName}")
    }
}
