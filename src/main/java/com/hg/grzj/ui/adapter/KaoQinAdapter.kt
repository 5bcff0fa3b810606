/*
 * Shows a ranked attendance list in which the first three rows get medal images and later rows get
 * a numeric rank, each next to a person's name and three work counts.
 */
package com.hg.grzj.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.RecordWorkStatisticsApi

class KaoQinAdapter(data: MutableList<RecordWorkStatisticsApi.Bean>) :
    BaseQuickAdapter<RecordWorkStatisticsApi.Bean, BaseViewHolder>(R.layout.item_kaoqin, data) {

    override fun convert(helper: BaseViewHolder?, item: RecordWorkStatisticsApi.Bean?) {
        if (item == null) return

        // The views are looked up null-safely because helper is nullable here, and the rank logic
        // below runs only when helper is present.
        val img_num = helper?.getView<ImageView>(R.id.img_num)
        val tv_num = helper?.getView<TextView>(R.id.tv_num)
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val tv_diangong = helper?.getView<TextView>(R.id.tv_diangong)
        val tv_baogong = helper?.getView<TextView>(R.id.tv_baogong)
        val tv_duangong = helper?.getView<TextView>(R.id.tv_duangong)

        tv_name?.setText(item.projectPersonnelName)
        tv_diangong?.setText(item.dotWorker)
        tv_baogong?.setText(item.wrapWorker)
        tv_duangong?.setText(item.shortWorker)

        if (helper != null) {
            // The rank comes from the row's layout position, not from a field of the bean, so the
            // rows must already be sorted in rank order.
            if (helper.layoutPosition == 0) {
                img_num?.visibility = View.VISIBLE
                tv_num?.visibility = View.GONE
                img_num?.setImageResource(R.drawable.wp_kaoqin_one)
            } else if (helper.layoutPosition == 1) {
                img_num?.visibility = View.VISIBLE
                tv_num?.visibility = View.GONE
                img_num?.setImageResource(R.drawable.wp_kaoqin_two)
            } else if (helper.layoutPosition == 2) {
                img_num?.visibility = View.VISIBLE
                tv_num?.visibility = View.GONE
                img_num?.setImageResource(R.drawable.wp_kaoqin_three)
            } else {
                img_num?.visibility = View.GONE
                tv_num?.visibility = View.VISIBLE
                tv_num?.setText((helper.layoutPosition + 1).toString())
            }
        }
    }
}
