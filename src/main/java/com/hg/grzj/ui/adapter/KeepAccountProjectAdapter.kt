/*
 * Lists projects, showing each one's name, head count and creation time.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.ProjectDataListApi

/**
 * 项目管理-项目列表
 */
class KeepAccountProjectAdapter(data: MutableList<ProjectDataListApi.Record>) :
    BaseQuickAdapter<ProjectDataListApi.Record, BaseViewHolder>(R.layout.item_keep_account_project_list, data) {
    override fun convert(helper: BaseViewHolder?, item: ProjectDataListApi.Record?) {
        if (item == null) return
        // numberPeople gets the "人" suffix, so 5 is shown as "5人".
        helper!!.setText(R.id.project_list_name_tv,item.projectName)
            .setText(R.id.project_list_person_num_tv,"${item.numberPeople}人")
            .setText(R.id.project_list_create_date_tv,item.createTime)
        // The manage area and two action views are registered as child-click targets, so the
        // owner's listener can tell them apart by view id.
        helper.addOnClickListener(R.id.project_manage_ll, R.id.project_jz_js_st,R.id.project_jz_jg_st)
    }


}
