/*
 * Shows chosen cities as tags, each with its cityName and a delete icon.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.SelectCityBean

class SelectCityTagsAdapter(data: List<SelectCityBean>) :
    BaseQuickAdapter<SelectCityBean, BaseViewHolder>(
        R.layout.item_select_city_tags,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: SelectCityBean?) {
        if(item == null){
            return
        }
        helper!!.setText(R.id.select_city_tv, item.cityName)
        // Registers the delete icon for child clicks, so a tap reaches the item-child click
        // listener with the row position instead of firing a row click.
        helper.addOnClickListener(R.id.select_city_delete_iv)
    }

}
