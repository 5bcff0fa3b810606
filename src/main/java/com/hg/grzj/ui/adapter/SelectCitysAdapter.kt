/*
 * Shows selected cities as chips, each with its name and a close icon.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.AddressListApi

class SelectCitysAdapter(data: List<AddressListApi.City>) :
    BaseQuickAdapter<AddressListApi.City, BaseViewHolder>(
        R.layout.szgf_item_select_citys,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: AddressListApi.City?) {
        helper?.setText(R.id.tv_name,item?.name)
        // Taps on the close icon go to the item-child click listener along with this row's
        // position.
        helper?.addOnClickListener(R.id.img_close)
    }
}
