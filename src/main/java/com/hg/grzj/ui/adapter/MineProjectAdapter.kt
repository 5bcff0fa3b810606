/*
 * Binds each of the user's projects into a row with its name, head count (12 gives "12人") and
 * creation time as received.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.MyProjectListApi

class MineProjectAdapter(data: MutableList<MyProjectListApi.Record>?) :
    BaseQuickAdapter<MyProjectListApi.Record, BaseViewHolder>(R.layout.item_person_project_list, data) {

    override fun convert(helper: BaseViewHolder?, item: MyProjectListApi.Record?) {

        if (item == null) return

        helper!!.setText(R.id.project_list_name_tv, item.projectName)
            .setText(R.id.project_list_person_num_tv, item.numberPeople.toString() + "人")
            .setText(R.id.project_list_create_date_tv, item.createTime)


        // The join and create badges are hidden for every row. The manage area and the two buttons
        // are passed to the host as child clicks.
        helper.setGone(R.id.person_project_join_st, false)
            .setGone(R.id.person_project_create_st, false)


        helper.addOnClickListener(
            R.id.project_manage_ll,
            R.id.project_jz_js_st,
            R.id.project_jg_st
        )
    }
}
