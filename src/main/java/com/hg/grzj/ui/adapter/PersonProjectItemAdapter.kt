/*
 * Binds project records to rows that show the name, head count and creation time, and picks the
 * badge and button texts by classType.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.PersonProjectApi

class PersonProjectItemAdapter(data: MutableList<PersonProjectApi.Record>?) :
    BaseQuickAdapter<PersonProjectApi.Record, BaseViewHolder>(
        R.layout.item_person_project_list,
        data
    ) {

    override fun convert(helper: BaseViewHolder?, item: PersonProjectApi.Record?) {
        item?:return

        helper!!.setText(R.id.project_list_name_tv,item.projectName)
            .setText(R.id.project_list_person_num_tv,"${item.numberPeople}人")
            .setText(R.id.project_list_create_date_tv,item.createTime)

        // classType 1 shows the join badge and the texts 查看记工 and 打卡. Any other value shows the
        // create badge with 借支/结算 and 记工.
        if (item.classType==1){
            helper.setGone(R.id.person_project_join_st,true)
            helper.setGone(R.id.person_project_create_st,false)
            helper.setText(R.id.project_jz_js_st,"查看记工")
            helper.setText(R.id.project_jg_st,"打卡")

        }else{
            helper.setGone(R.id.person_project_join_st,false)
            helper.setGone(R.id.person_project_create_st,true)
            helper.setText(R.id.project_jz_js_st,"借支/结算")
            helper.setText(R.id.project_jg_st,"记工")
        }

        // Clicks on the manage area and both buttons go to the adapter's child-click listener,
        // which tells them apart by view id.
        helper.addOnClickListener(R.id.project_manage_ll,R.id.project_jz_js_st,R.id.project_jg_st)
    }
}
