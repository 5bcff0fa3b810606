/*
 * Shows the city column of a picker and highlights in blue only the row whose adapter position
 * equals mPosition; the rest are dark grey. Callers move the highlight with setmPosition, which
 * redraws every row, and read the chosen index with getmPosition.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.AddressListApi

class SelectCitySSAdapter(data: List<AddressListApi.City>) :
    BaseQuickAdapter<AddressListApi.City, BaseViewHolder>(
        R.layout.item_select_city_s,
        data
    ) {
    /**
     * -1 matches no bound row, so no city is highlighted at first.
     */
    private var mPosition: Int = -1

    fun setmPosition(mPosition: Int) {
        this.mPosition = mPosition
        notifyDataSetChanged()
    }

    fun getmPosition(): Int {
        return mPosition
    }

    override fun convert(helper: BaseViewHolder?, item: AddressListApi.City?) {
        if (item == null) {
            return
        }
        helper!!.setText(R.id.select_city_s_tv, item.simpleName)
        helper.getView<TextView>(R.id.select_city_s_tv).isSelected = true
        // After setmPosition(0) only the first row turns blue, because rows are matched by
        // position, not by item content.
        if (mPosition == helper.adapterPosition) {
            helper.setTextColor(R.id.select_city_s_tv, mContext.resources.getColor(R.color.color_3A71FF))
        } else {
            helper.setTextColor(R.id.select_city_s_tv, mContext.resources.getColor(R.color.color_222222))
        }
    }

}
