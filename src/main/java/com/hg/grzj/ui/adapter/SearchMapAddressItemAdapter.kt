/*
 * Binds map search results into rows. Each PoiItem shows its title, an address made by joining
 * province, city, district and snippet, and its distance with the metre suffix. BaseQuickAdapter
 * calls convert for each row it binds, and a null item leaves the recycled row as it was.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView

import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class SearchMapAddressItemAdapter(data: List<PoiItem>?) :
    BaseQuickAdapter<PoiItem, BaseViewHolder>(
        R.layout.item_search_map_address,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: PoiItem?) {
        if (item == null) {
            return
        }
        helper!!.setText(R.id.search_map_item_title_tv, item.title)
            .setText(
                R.id.search_map_item_address_tv,
                item.provinceName + item.cityName + item.adName + item.snippet
            )
            .setText(R.id.search_map_item_distance_tv, item.distance.toString() + "米")
        // Marks the address view selected so any selected-state styling in the layout applies.
        helper.getView<TextView>(R.id.search_map_item_address_tv).isSelected = true
    }

}
