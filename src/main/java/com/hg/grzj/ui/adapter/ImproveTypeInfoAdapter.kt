/*
 * Draws the choices of one option group as labelled chips, using the highlighted background for
 * entries whose select flag is 1.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.Option

class ImproveTypeInfoAdapter(data: MutableList<Option.OptionArrayDTO>) :
    BaseQuickAdapter<Option.OptionArrayDTO, BaseViewHolder>(
        R.layout.item_improve_type_info,
        data
    ) {
    private var mPosition = -1

    /**
     * Stores the position and redraws every row through notifyDataSetChanged.
     */
    fun setMPosition(mPosition: Int) {
        this.mPosition = mPosition
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: Option.OptionArrayDTO?) {
        if (item == null) return
        helper!!.setText(R.id.improve_type_info_tv, item.title)
        item.type.equals("edit")
        // Only select == 1 gets the highlighted shape; any other value, 0 included, gets the plain
        // shape.
        if (item.select == 1) {
            helper.setBackgroundRes(R.id.improve_type_info_tv, R.drawable.shape_ff443d_5dp)
        } else {
            helper.setBackgroundRes(R.id.improve_type_info_tv, R.drawable.shape_f7f5ff_5dp)
        }
    }
}
