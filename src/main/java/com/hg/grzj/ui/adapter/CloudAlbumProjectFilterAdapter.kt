/*
 * Binds one project row in the filter list, using the same row layout as the member filter. The
 * check icon follows item.select, and the label shows projectName.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.PersonnelProjectListApi

/**
 *    desc   : 项目筛选
 */
class CloudAlbumProjectFilterAdapter(data: List<PersonnelProjectListApi.Data>?) :
    BaseQuickAdapter<PersonnelProjectListApi.Data, BaseViewHolder>(R.layout.item_cloudalbumprojectfilter, data) {

    override fun convert(helper: BaseViewHolder?, item: PersonnelProjectListApi.Data?) {

        item ?: return
        val img_check:ImageView? = helper?.getView(R.id.img_check)
        val tv_name:TextView? = helper?.getView(R.id.tv_name)
        // Selection is read from the item, so the row changes only when it is rebound.
        img_check?.isSelected = item.select
        tv_name?.text = item.projectName

    }


}
