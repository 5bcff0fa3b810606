/*
 * Shows images with an optional caption. Each SkillImageData carries an image URL and a name, and
 * one constructor flag decides for the whole list whether the name label appears.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class WorkerSkillPreviewImageAdapter(data: List<SkillImageData>, showName: Boolean): BaseQuickAdapter<WorkerSkillPreviewImageAdapter.SkillImageData, BaseViewHolder>(R.layout.szgf_item_workerskillimage, data) {

    /**
     * Holds the showName constructor argument; it is set once in init and read on every bind.
     */
    private var mShowName: Boolean = true
    init {
        mShowName = showName
    }

    override fun convert(helper: BaseViewHolder?, item: SkillImageData?) {
        item ?: return
        val imgProject = helper?.getView<ImageView>(R.id.img_project)
        val tvName = helper?.getView<TextView>(R.id.tv_name)
        // The flag goes to setGone as the visibility argument, so every row of one adapter shows
        // or hides tv_name alike, while the text is still set either way.
        helper?.setGone(R.id.tv_name, mShowName)
        tvName?.text = item.name
        imgProject?.let {
            Glide.with(mContext).load(item.imgUrl).into(it)
        }
    }

    /**
     * Mutable pair of image URL and caption name for one item.
     */
    data class SkillImageData(var imgUrl: String, var name: String)
}
