/*
 * Binds person entries to avatar tiles with a name, an avatar image or one of two control icons,
 * and a check mark that shows only while the entry is chosen.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.ItemPersonDataBean

class ItemPersonAdapter(data: MutableList<ItemPersonDataBean>) :
    BaseQuickAdapter<ItemPersonDataBean, BaseViewHolder>(R.layout.item_records_works_person, data) {
    //avatar 为 add 显示加号   del 显示减号   其余正常显示图片
    override fun convert(helper: BaseViewHolder?, item: ItemPersonDataBean?) {
        if (item == null) return
        helper!!.setText(R.id.person_name_tv,item.nickName)
        if (item.avatar.equals("add")) {
            Glide.with(mContext)
                .load(R.mipmap.gongyou_add)
                .into(helper.getView<ImageView>(R.id.person_avatar_iv))
        } else if (item.avatar.equals("del")) {
            Glide.with(mContext)
                .load(R.mipmap.gongyou_delete)
                .into(helper.getView<ImageView>(R.id.person_avatar_iv))
        } else {
            // Any other avatar value is passed to Glide as an image source, with def_tx_y shown if
            // the load fails.
            Glide.with(mContext)
                .load(item.avatar)
                .error(R.mipmap.def_tx_y)
                .into(helper.getView<ImageView>(R.id.person_avatar_iv))
        }
        // setGone(id, true) shows the check mark and false hides it, so isChoose alone decides its
        // visibility.
        if (item.isChoose) {
            helper.setGone(R.id.person_select_iv, true)
        } else {
            helper.setGone(R.id.person_select_iv, false)
        }
    }
}
