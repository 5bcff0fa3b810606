/*
 * Binds team-member records to rows showing name, phone, avatar and a checked or unchecked mark;
 * BaseQuickAdapter calls convert for each row it shows.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.TeamPersonApi

/** Team members to add to a project: avatar, name, phone and a check mark while checked. */
class AddItemPersonAdapter(data: MutableList<TeamPersonApi.Record>?) :
    BaseQuickAdapter<TeamPersonApi.Record, BaseViewHolder>(R.layout.item_add_item_person, data) {
    override fun convert(helper: BaseViewHolder?, item: TeamPersonApi.Record?) {
        if (helper == null || item == null) return
        helper.setText(R.id.add_item_person_name_tv, item.userName)
        helper.setText(R.id.add_item_person_phone_tv, item.phoneNumber)
        // The mark is redrawn from item.checked on every bind, so flipping that flag and
        // refreshing the row updates it.
        helper.setImageResource(R.id.add_item_person_select_iv, if (item.checked) R.mipmap.select_yes else R.mipmap.select_no)
        // A failed avatar load shows a default image.
        Glide.with(mContext)
            .load(item.avatar)
            .error(R.mipmap.def_tx_y)
            .into(helper.getView<ImageView>(R.id.add_item_person_avatar_iv))
    }
}
