/*
 * Shows team members with their name, phone number and an avatar loaded through Glide. setKey
 * stores a string and rebinds every visible row.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.TeamPersonApi

class TeamItemAdapter(data: MutableList<TeamPersonApi.Record>?) : BaseQuickAdapter<TeamPersonApi.Record, BaseViewHolder>(R.layout.item_team_item, data) {

    private var key: String? = ""
    fun setKey(key:String?){
        this.key = key
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: TeamPersonApi.Record?) {
        if (item == null) return
        helper!!.setText(R.id.person_item_name_tv, item.userName)
            .setText(R.id.person_item_phone_tv, item.phoneNumber)


        // centerCrop scales the avatar to fill the image view and crops the overflow. The error
        // image is shown when the load fails.
        Glide.with(mContext).load(item.avatar)
            .centerCrop()
            .error(R.mipmap.def_tx_y)
            .into(helper.getView<ImageView>(R.id.person_item_avatar_iv))
    }
}
