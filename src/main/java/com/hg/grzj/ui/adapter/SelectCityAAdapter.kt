/*
 * Shows city entries whose highlight comes from each item's own select flag. Selected rows get
 * blue text and the others dark grey, so callers flip item.select and refresh the list to move the
 * highlight.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.AddressListApi

class SelectCityAAdapter(data: List<AddressListApi.CityX>) :
    BaseQuickAdapter<AddressListApi.CityX, BaseViewHolder>(
        R.layout.item_select_city_s,
        data
    ) {
    /**
     * Starts at -1; setmPosition stores the index and redraws every row.
     */
    private var mPosition: Int = -1

    fun setmPosition(mPosition: Int) {
        this.mPosition = mPosition
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: AddressListApi.CityX?) {
        if (item == null) {
            return
        }
        helper!!.setText(R.id.select_city_s_tv, item.name)
        // Marks the name view selected so any selected-state styling in the layout applies.
        helper.getView<TextView>(R.id.select_city_s_tv).isSelected = true
        if (item.select) {
            helper.setTextColor(R.id.select_city_s_tv, mContext.resources.getColor(R.color.color_3A71FF))
        } else {
            helper.setTextColor(R.id.select_city_s_tv, mContext.resources.getColor(R.color.color_222222))
        }
    }

}
