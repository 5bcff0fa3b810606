/*
 * Shows the province column of a city picker. The row whose adapter position equals mPosition gets
 * a white background and blue text, and every other row gets a light grey background and dark
 * text. Callers set the index with setmPosition, which redraws all rows, and read it back with
 * getmPostion.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.AddressListApi

class SelectCityAdapter(data: List<AddressListApi.Bean>) :
    BaseQuickAdapter<AddressListApi.Bean, BaseViewHolder>(
        R.layout.item_select_city_p,
        data
    ) {
    /**
     * -1 matches no bound row, so nothing is highlighted until setmPosition is called.
     */
    private var mPosition: Int = -1

    fun setmPosition(mPosition: Int) {
        this.mPosition = mPosition
        notifyDataSetChanged()
    }

    fun getmPostion(): Int {
        return mPosition
    }

    override fun convert(helper: BaseViewHolder?, item: AddressListApi.Bean?) {
        if (item == null) {
            return
        }
        helper!!.setText(R.id.select_city_p_tv, item.simpleName)
        helper.getView<TextView>(R.id.select_city_p_tv).isSelected = true
        // Rows are compared by holder position, so after setmPosition(2) only the row at adapter
        // position 2 takes the white style.
        if (mPosition == helper.adapterPosition) {
            helper.setBackgroundColor(R.id.select_city_p_tv, mContext.resources.getColor(R.color.white))
            helper.setTextColor(R.id.select_city_p_tv, mContext.resources.getColor(R.color.color_3A71FF))
        } else {
            helper.setBackgroundColor(R.id.select_city_p_tv, mContext.resources.getColor(R.color.color_f5f5f7))
            helper.setTextColor(R.id.select_city_p_tv, mContext.resources.getColor(R.color.color_222222))
        }
    }

}
