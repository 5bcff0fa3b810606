/*
 * Binds one project member row in the filter list. The check icon's selected state mirrors
 * item.select, and the label shows nickName, or phonenumber when the nickname is null or empty.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.PersonnelProjectListApi

/**
 *    desc   : 项目人员筛选
 */
class CloudAlbumFriendFilterAdapter(data: MutableList<PersonnelProjectListApi.ProjectPersonnel>?) :
    BaseQuickAdapter<PersonnelProjectListApi.ProjectPersonnel, BaseViewHolder>(R.layout.item_cloudalbumprojectfilter, data) {

    override fun convert(helper: BaseViewHolder?, item: PersonnelProjectListApi.ProjectPersonnel?) {

        item ?: return
        val img_check:ImageView? = helper?.getView(R.id.img_check)
        val tv_name:TextView? = helper?.getView(R.id.tv_name)
        // The selection only reflects the item's flag, so a changed flag shows after the row is
        // rebound.
        img_check?.isSelected = item.select
        if(item.nickName.isNullOrEmpty()) {
            tv_name?.text = item.phonenumber
        } else {
            tv_name?.text = item.nickName
        }

    }


}
