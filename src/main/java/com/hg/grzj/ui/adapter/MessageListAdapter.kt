/*
 * Fills the message list with three fixed entries chosen by row position. The String items are
 * never read, so the list size only decides how many rows appear.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class MessageListAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_message, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        var img_icon = helper?.getView<ImageView>(R.id.img_icon)
        var tv_name = helper?.getView<TextView>(R.id.tv_name)
        var tv_desc = helper?.getView<TextView>(R.id.tv_desc)
        // Position 0 is the system-message row, and positions 1 and 2 are sample conversations.
        // For rows at position 3 or later, convert writes no icon or text at all.
        if (helper?.layoutPosition == 0) {
            Glide.with(mContext).load(R.drawable.wp_message_lingdang).into(img_icon!!)
            if (tv_name != null) {
                tv_name.setText("系统消息")
            }
            if (tv_desc != null) {
                tv_desc.setText("您的名片信息已通过审核")
            }
        } else if (helper?.layoutPosition == 1) {
            Glide.with(mContext).load(R.drawable.wp_message_one).into(img_icon!!)
            if (tv_name != null) {
                tv_name.setText("赵本山")
            }
            if (tv_desc != null) {
                tv_desc.setText("老板，我刚刚通过示例平台联系了你，可以...")
            }
        } else if (helper?.layoutPosition == 2) {
            Glide.with(mContext).load(R.drawable.wp_message_two).into(img_icon!!)
            if (tv_name != null) {
                tv_name.setText("王先生")
            }
            if (tv_desc != null) {
                tv_desc.setText("李总，这个活我可以干")
            }
        }
    }
}
