/*
 * Binds dictionary option rows, each showing its dictLabel and marked by the item's select flag.
 * Selected rows get red text and a visible marker image, and the others get black text with the
 * marker removed. Selection is kept in the data, so callers toggle select and refresh.
 */
package com.hg.grzj.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.SelectTypeApi

class SelectDicAdapter(data: List<SelectTypeApi.Bean>?) :
    BaseQuickAdapter<SelectTypeApi.Bean, BaseViewHolder>(
        R.layout.item_dictionary,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: SelectTypeApi.Bean) {
        var tvPerson = helper?.getView<TextView>(R.id.tv_person)
        var imgPersonButt = helper?.getView<ImageView>(R.id.img_person_butt)
        tvPerson?.text = item?.dictLabel
        if (item.select) {
            tvPerson?.setTextColor(mContext.resources.getColor(R.color.color_FF443D))
            imgPersonButt?.visibility = View.VISIBLE
        } else {
            // GONE, not INVISIBLE, so the marker takes no space in unselected rows.
            imgPersonButt?.visibility = View.GONE
            tvPerson?.setTextColor(mContext.resources.getColor(R.color.black))
        }
    }

}
