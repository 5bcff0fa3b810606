/*
 * Loads each photo URL into its grid cell with Glide. CloudAlbumPhotoAdapter creates one of these
 * for each day group it binds.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.ProjectPhotosApi

/**
 *    desc   : 云相册照片
 */
class CloudAlbumPhotoItemAdapter(data: MutableList<ProjectPhotosApi.PhotoDetail>?) :
    BaseQuickAdapter<ProjectPhotosApi.PhotoDetail, BaseViewHolder>(R.layout.item_albumitem, data) {

    override fun convert(helper: BaseViewHolder?, item: ProjectPhotosApi.PhotoDetail?) {

        item ?: return
        val img_photo:ImageView? = helper?.getView(R.id.img_photo)
        // The non-null assertion throws if the row layout lacks img_photo.
        Glide.with(mContext).load(item.photoUrl).into(img_photo!!)

    }


}
