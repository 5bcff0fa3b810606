/*
 * Binds province rows for a picker, styling each by its Bean's select flag. A selected province
 * gets red text on a light grey container, and any other gets black on white. Both branches set
 * both properties, so a recycled row never keeps the previous item's colours.
 */
package com.hg.grzj.ui.adapter

import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.AddressListApi

class SelectCityProvinceAdapter(data: List<AddressListApi.Bean>) :
    BaseQuickAdapter<AddressListApi.Bean, BaseViewHolder>(
        R.layout.szgf_item_selectcityprovince,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: AddressListApi.Bean) {
        var flContainer = helper?.getView<FrameLayout>(R.id.fl_container)
        var tvName = helper?.getView<TextView>(R.id.tv_name)
        // Shows name, while SelectCityAdapter shows simpleName for the same Bean type.
        tvName?.text = item?.name
        if (item.select) {
            tvName?.setTextColor(mContext.resources.getColor(R.color.color_FF443D))
            flContainer?.setBackgroundColor(mContext.resources.getColor(R.color.color_f7f8fa))
        } else {
            tvName?.setTextColor(mContext.resources.getColor(R.color.black))
            flContainer?.setBackgroundColor(mContext.resources.getColor(R.color.white))

        }

    }

}
