/*
 * Lists AMap POI search results, each with a keyword-highlighted title, a full address and a
 * distance in metres. setKeyWord stores the search term and rebinds every row, so the highlight
 * follows the current query.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.other.OtherUtil

/*
*地址列表
* */
class SearchAddressListAdapter(layoutId: Int, dates: MutableList<PoiItem>) : BaseQuickAdapter<PoiItem, BaseViewHolder>(layoutId, dates) {
    //高亮关键字
    private var keyWord: String = ""

    /**
     * notifyDataSetChanged makes every visible row rerun convert with the new keyword.
     */
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: PoiItem?) {
        if (item == null) return
        helper!!.setText(
            R.id.search_address_item_title,
            OtherUtil.setColor(mContext, item.title, keyWord)
        )
        helper?.setText(
            R.id.search_address_item_address,
            item?.provinceName + item?.cityName + item?.adName + item?.snippet
        )?.setText(R.id.search_address_item_distance, item?.distance.toString() + "米")
        helper.getView<TextView>(R.id.search_address_item_address).isSelected = true
    }
}
