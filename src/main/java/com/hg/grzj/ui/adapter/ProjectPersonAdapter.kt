/*
 * Binds project members to rows with nickname, phone number and an avatar loaded by Glide, showing
 * def_tx_y when the avatar load fails.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.ItemPersonDataBean

//项目人员
class ProjectPersonAdapter(data: MutableList<ItemPersonDataBean>):
        BaseQuickAdapter<ItemPersonDataBean, BaseViewHolder>(R.layout.item_project_person, data) {
    override fun convert(helper: BaseViewHolder?, item: ItemPersonDataBean?) {
        if (item==null)
            return
        helper?.setText(R.id.project_person_name_tv,item.nickName)
            ?.setText(R.id.project_person_phone_tv,item.phonenumber)
        // getView is asserted non-null here, so the layout must contain project_person_icon_iv.
        Glide.with(mContext)
            .load(item.avatar)
            .error(R.mipmap.def_tx_y)
            .into(helper?.getView<ImageView>(R.id.project_person_icon_iv)!!)
    }
}
