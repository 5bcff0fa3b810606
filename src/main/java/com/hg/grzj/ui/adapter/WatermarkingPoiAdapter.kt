/*
 * Lists AMap POI results, each with its title and a line giving the distance in meters followed by
 * the POI snippet. setPoiId picks the current POI and setCurrentLatLng sets the point that
 * distances are measured from. Both setters rebind every row through notifyDataSetChanged, so
 * convert always reads the latest values. The current POI's row gets a red title and a visible
 * location icon.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

import java.text.DecimalFormat

class WatermarkingPoiAdapter(data: MutableList<PoiItem>) : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_watermarkingpoi, data) {
    private var mCurrentPoiId = ""
    /**
     * The "#" pattern prints no decimals, so a distance of 2323.234324 m becomes "2323".
     */
    private val mFormat: DecimalFormat = DecimalFormat("#")

    private var mCurrentLatLng: LatLng? = null

    fun setPoiId(poiId: String) {
        mCurrentPoiId = poiId
        notifyDataSetChanged()
    }

    fun setCurrentLatLng(latlng: LatLng) {
        mCurrentLatLng = latlng;
        notifyDataSetChanged();
    }

    override fun convert(helper: BaseViewHolder?, item: PoiItem?) {
        val tv_title = helper?.getView<TextView>(R.id.tv_title)
        val tv_address = helper?.getView<TextView>(R.id.tv_address)
        val img_location = helper?.getView<ImageView>(R.id.img_location)

        if (mCurrentPoiId == item?.poiId) {
            img_location?.setVisibility(View.VISIBLE)
            tv_title?.setTextColor(Color.parseColor("#FF443D"))
        } else {
            img_location?.setVisibility(View.GONE)
            tv_title?.setTextColor(Color.BLACK)
        }

        tv_title?.setText(item?.getTitle())

        //计算的结果为以米为单位的距离，如2323.234324
        val distance = AMapUtils.calculateLineDistance(
            mCurrentLatLng, LatLng(
                item!!.getLatLonPoint().getLatitude(),
                item!!.getLatLonPoint().getLongitude()
            )
        );


        // This builds text such as "2323米  " followed by the POI's snippet, where 米 means meters.
        tv_address?.setText(mFormat.format(distance.toDouble()) + "米  " + if (item != null) {
            item.snippet
        } else {
            null
        })
    }
}
