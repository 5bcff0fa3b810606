/*
 * Binds city rows for a picker, where each City's select flag drives both the check image's
 * selected state and the name colour: red when selected, black otherwise. Selection lives in the
 * data items, so callers flip select and refresh the list.
 */
package com.hg.grzj.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.AddressListApi

class SelectCityCityAdapter(data: List<AddressListApi.City>) :
    BaseQuickAdapter<AddressListApi.City, BaseViewHolder>(
        R.layout.szgf_item_selectcitycity,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: AddressListApi.City) {
        var tvName = helper?.getView<TextView>(R.id.tv_name)
        var imgSelect = helper?.getView<ImageView>(R.id.img_select)
        tvName?.text = item?.name
        imgSelect?.isSelected = item.select
        if (item.select) {
            tvName?.setTextColor(mContext.resources.getColor(R.color.color_FF443D))
        } else {
            tvName?.setTextColor(mContext.resources.getColor(R.color.black))


        }
    }
}
