/*
 * Binds one attendance date per row: the date text and a nested vertical list of that date's
 * photos, shown through CloudAlbumClockInItemAdapter.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.QueryAttendancePhotosApi

class CloudAlbumClockInAdapter(data: List<QueryAttendancePhotosApi.AttendanceDateDetail>?) :
    BaseQuickAdapter<QueryAttendancePhotosApi.AttendanceDateDetail, BaseViewHolder>(
        R.layout.item_albumclockin, data
    ) {
    override fun convert(helper: BaseViewHolder?, item: QueryAttendancePhotosApi.AttendanceDateDetail?) {
        if (item == null) return
        // With a null holder, each view step below is skipped.
        val mRvPhotos: RecyclerView? = helper?.getView(R.id.rv_photos)
        helper?.getView<TextView>(R.id.tv_date)?.text = item.date

        // A recycled row keeps its layout manager, so one is created only the first time, while
        // the nested adapter is replaced on every bind.
        if (mRvPhotos?.layoutManager == null) {
            val layoutManager = LinearLayoutManager(mContext)
            mRvPhotos?.layoutManager = layoutManager
        }
        val mClockInItemAdapter = CloudAlbumClockInItemAdapter(item.attendance)
        mRvPhotos?.adapter = mClockInItemAdapter

    }
}
