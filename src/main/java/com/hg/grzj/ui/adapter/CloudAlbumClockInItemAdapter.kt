/*
 * Binds one attendance entry per row, with its name, a clock-in (上班) section and a clock-out (下班)
 * section. Every bind first resets both sections to the unpunched state: grey dot, red "未打卡" tag,
 * photo and address hidden. It then walks the entry's records and switches the matching section to
 * the punched state. Records with type "1" fill the 上班 section, and every other type fills the 下班
 * section. Tapping a shown photo opens PhotoActivity with that single image.
 */
package com.hg.grzj.ui.adapter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.QueryAttendancePhotosApi
import com.hg.grzj.ui.activity.PhotoActivity
import com.hjq.shape.view.ShapeTextView
import com.hjq.shape.view.ShapeView

/**
 *    desc   : 云相册打卡记录
 */
class CloudAlbumClockInItemAdapter(data: MutableList<QueryAttendancePhotosApi.Attendance>?) :
    BaseQuickAdapter<QueryAttendancePhotosApi.Attendance, BaseViewHolder>(
        R.layout.item_albumclockinitem, data
    ) {

    override fun convert(helper: BaseViewHolder?, item: QueryAttendancePhotosApi.Attendance?) {

        // A null item returns before any view is touched.
        item ?: return
        val tv_name:TextView? = helper?.getView(R.id.tv_name)
        val tv_shangban:TextView? = helper?.getView(R.id.tv_shangban)
        val stv_flag:ShapeTextView? = helper?.getView(R.id.stv_flag)
        val tv_shanganAddress:TextView? = helper?.getView(R.id.tv_shanganAddress)
        val img_shangban:ImageView? = helper?.getView(R.id.img_shangban)
        val tv_xiaban:TextView? = helper?.getView(R.id.tv_xiaban)
        val stv_xiabanflag:ShapeTextView? = helper?.getView(R.id.stv_xiabanflag)
        val tv_xiabanAddress:TextView? = helper?.getView(R.id.tv_xiabanAddress)
        val img_xiaban:ImageView? = helper?.getView(R.id.img_xiaban)
        val sv_shangban:ShapeView? = helper?.getView(R.id.sv_shangban)
        val sv_xiaban:ShapeView? = helper?.getView(R.id.sv_xiaban)
        val ll_shangbanAddress:LinearLayout? = helper?.getView(R.id.ll_shangbanAddress)
        val ll_xiabanAddress:LinearLayout? = helper?.getView(R.id.ll_xiabanAddress)

        tv_name?.text = item.name
        stv_flag?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#FFF5F4"))?.intoBackground()
        stv_flag?.setTextColor(Color.parseColor("#FF443D"))
        sv_shangban?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#C0C0C0"))?.intoBackground()
        stv_xiabanflag?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#FFF5F4"))?.intoBackground()
        stv_xiabanflag?.setTextColor(Color.parseColor("#FF443D"))
        sv_xiaban?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#C0C0C0"))?.intoBackground()
        // Rows are recycled, so this reset clears whatever a previous entry left in these views
        // before the records are applied.
        img_shangban?.visibility = View.GONE
        ll_shangbanAddress?.visibility = View.GONE
        tv_shangban?.text = "上班"
        stv_flag?.text = "未打卡"
        img_xiaban?.visibility = View.GONE
        ll_xiabanAddress?.visibility = View.GONE
        // The 下班 label stays hidden until a record that is not type "1" is found; the 上班 label is
        // not hidden here.
        tv_xiaban?.visibility = View.GONE
        tv_xiaban?.text = "下班"
        stv_xiabanflag?.text = "未打卡"
        // With a null or empty record list, both sections keep the unpunched state set above.
        if(item.record != null && item.record.size > 0){
            // When several records share a type, the later one overwrites the earlier one's time,
            // address, photo and click target.
            for (record in item.record){
                // The type is compared as a string, so only exactly "1" counts as clock-in.
                if (record.type.equals("1")) {
                    // The time is the second space-separated part of createdTime, so a value
                    // shaped "date time" shows as "上班" followed by the time part. A value with no
                    // space throws at get(1).
                    tv_shangban?.text = "上班${record.createdTime.split(" ").get(1)}"
                    tv_shanganAddress?.text = record.areaName
                    stv_flag?.text = "已打卡"
                    // The non-null assertion throws if the row layout lacks img_shangban.
                    Glide.with(mContext).load(record.img).into(img_shangban!!)
                    img_shangban.visibility = View.VISIBLE
                    ll_shangbanAddress?.visibility = View.VISIBLE
                    tv_shangban?.visibility = View.VISIBLE
                    stv_flag?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#F7F8FA"))?.intoBackground()
                    stv_flag?.setTextColor(Color.BLACK)
                    sv_shangban?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#FF443D"))?.intoBackground()
                    // The lambda captures this record, and each bind replaces the listener, so a
                    // recycled view opens the photo of the entry it currently shows.
                    img_shangban.setOnClickListener {
                        val intent = Intent(mContext, PhotoActivity::class.java)
                        // The viewer gets a one-element list, so index 0 is always that photo.
                        intent.putStringArrayListExtra(PhotoActivity.PHOTODATAS, arrayListOf(record.img))
                        intent.putExtra(PhotoActivity.PHOTODCURRENTITEM, 0)
                        mContext.startActivity(intent)
                    }
                } else {
                    // Same split as for 上班: the part after the first space becomes the shown time.
                    tv_xiaban?.text = "下班${record.createdTime.split(" ").get(1)}"
                    tv_xiabanAddress?.text = record.areaName
                    stv_xiabanflag?.text = "已打卡"
                    // Throws if the row layout lacks img_xiaban.
                    Glide.with(mContext).load(record.img).into(img_xiaban!!)
                    img_xiaban.visibility = View.VISIBLE
                    ll_xiabanAddress?.visibility = View.VISIBLE
                    tv_xiaban?.visibility = View.VISIBLE
                    stv_xiabanflag?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#F7F8FA"))?.intoBackground()
                    stv_xiabanflag?.setTextColor(Color.BLACK)
                    sv_xiaban?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#FF443D"))?.intoBackground()
                    // Captures this record's image for the viewer, as in the 上班 branch.
                    img_xiaban.setOnClickListener {
                        val intent = Intent(mContext, PhotoActivity::class.java)
                        intent.putStringArrayListExtra(PhotoActivity.PHOTODATAS, arrayListOf(record.img))
                        intent.putExtra(PhotoActivity.PHOTODCURRENTITEM, 0)
                        mContext.startActivity(intent)
                    }
                }
            }
        }


    }


}
