/*
 * Shows a list of image URLs, loading each one into the item's ImageView through Glide.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class WorkerProjectPreviewImageAdapter(data: List<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.szgf_item_workerprojectimage, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        // Null URLs are skipped, and a missing ImageView is skipped through the safe call.
        item ?: return
        helper?.getView<ImageView>(R.id.img_project)?.let { Glide.with(mContext).load(item).into(it) }
    }
}
