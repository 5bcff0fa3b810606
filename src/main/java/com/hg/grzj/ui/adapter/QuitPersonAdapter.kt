/*
 * Binds members to selectable rows with nickname, phone number, a Glide-loaded avatar and a check
 * icon driven by isChoose. Taps on the check icon reach the host through the child click listener.
 * Because isChoose is read only during binding, a changed flag shows only after the row is
 * rebound.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.ItemPersonDataBean

//项目人员
class QuitPersonAdapter(data: MutableList<ItemPersonDataBean>): BaseQuickAdapter<ItemPersonDataBean,BaseViewHolder>(
        R.layout.item_quit_person, data) {
    override fun convert(helper: BaseViewHolder?, item: ItemPersonDataBean?) {
        if (item==null)
            return
        helper?.setText(R.id.project_person_name_tv,item.nickName)
            ?.setText(R.id.project_person_phone_tv,item.phonenumber)
        Glide.with(mContext)
                .load(item.avatar)
                .error(R.mipmap.def_tx_y)
                .into(helper?.getView<ImageView>(R.id.project_person_icon_iv)!!)
        // A chosen row shows select_yes and any other row shows select_no. Both branches set the
        // image, so a recycled row does not keep the other state's icon.
        if (item.isChoose){
            helper?.setImageResource(R.id.quit_person_select_iv,R.mipmap.select_yes)
        }else{
            helper?.setImageResource(R.id.quit_person_select_iv,R.mipmap.select_no)
        }
        helper?.addOnClickListener(R.id.quit_person_select_iv)
    }
}
