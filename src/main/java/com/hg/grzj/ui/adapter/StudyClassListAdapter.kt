/*
 * Fills the first two rows with a fixed drawable and fixed title text each, chosen by
 * layoutPosition rather than by the bound String. Rows at position 2 or later get no image or text
 * set in convert.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class StudyClassListAdapter(data: MutableList<String>?)
            : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.szgf_item_study_class_list, data) {

    override fun convert(helper: BaseViewHolder?, bean: String?) {
        val img_icon = helper?.getView<ImageView>(R.id.img_icon)
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        // With a null helper, both position checks compare null with a number and fail, so nothing
        // is bound.
        if (helper?.layoutPosition == 0) {
            Glide.with(mContext)
                .load(R.drawable.wp_study_class_img)
                .into(img_icon!!)
            tv_name?.text = "\u7b2c1\u96c6\uff1a\u7b2c\u4e00\u8bfe\uff0c\u4e00\u7ea7\u5efa\u9020\u5e08\u57f9..."
        } else if (helper?.layoutPosition == 1) {
            Glide.with(mContext)
                .load(R.drawable.wp_study_class_two)
                .into(img_icon!!)
            tv_name?.text = "\u7b2c2\u96c6\uff1a\u4e00\u5efa\u8003\u524d\u7cbe\u82f1\u89c6\u9891 "
        }
    }
}
