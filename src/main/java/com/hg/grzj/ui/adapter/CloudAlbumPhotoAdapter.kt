/*
 * Binds one day group of the cloud album. It shows the group's date and fills a nested
 * three-column grid with that day's photos through CloudAlbumPhotoItemAdapter. Tapping a photo
 * opens PhotoActivity with only that photo's URL.
 */
package com.hg.grzj.ui.adapter

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.ProjectPhotosApi
import com.hg.grzj.ui.activity.PhotoActivity

/**
 *    desc   : 云相册照片
 */
class CloudAlbumPhotoAdapter(data: MutableList<ProjectPhotosApi.Record>?) :
    BaseQuickAdapter<ProjectPhotosApi.Record, BaseViewHolder>(R.layout.item_album, data) {

    override fun convert(helper: BaseViewHolder?, item: ProjectPhotosApi.Record?) {

        item ?: return
        val rv_photos:RecyclerView? = helper?.getView(R.id.rv_photos)
        val tv_date:TextView? = helper?.getView(R.id.tv_date)
        tv_date?.text = item.currentDate
        // The grid manager is created only on the first bind of this row view; recycled rows keep
        // the one they already have.
        if (rv_photos?.layoutManager == null) {
            var gridLayoutManager = GridLayoutManager(mContext, 3)
            rv_photos?.layoutManager = gridLayoutManager
        }
        // A new inner adapter is built on every bind, wrapping this item's photoDetailList.
        var photoAdapter = CloudAlbumPhotoItemAdapter(item.photoDetailList)
        photoAdapter.onItemClickListener = OnItemClickListener { adapter, view, position ->
            val intent = Intent(mContext, PhotoActivity::class.java)
            // The URL is looked up by the clicked position in the inner adapter's data, and passed
            // as a one-element list at index 0.
            intent.putStringArrayListExtra(PhotoActivity.PHOTODATAS, arrayListOf(photoAdapter.data.get(position).photoUrl))
            intent.putExtra(PhotoActivity.PHOTODCURRENTITEM, 0)
            mContext.startActivity(intent)
        }
        rv_photos?.adapter = photoAdapter



    }


}
