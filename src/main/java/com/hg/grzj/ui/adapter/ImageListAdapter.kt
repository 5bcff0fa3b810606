/*
 * Shows image strings in a photo grid, where the literal "add" entry shows a local add-photo icon
 * and every other string is loaded by Glide as an image source.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class ImageListAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_list, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (item == null) return
        // The comparison is exact, so "add" with other casing or extra spaces would be loaded as
        // an image source.
        if (item == "add"){
            Glide.with(mContext).load(R.mipmap.image_add)
                .centerCrop()
                .into(helper!!.getView<ImageView>(R.id.photo_iv))
        }else{
            //加载网络图
            Glide.with(mContext).load(item)
                .centerCrop()
                .into(helper!!.getView<ImageView>(R.id.photo_iv))
        }
    }

}
