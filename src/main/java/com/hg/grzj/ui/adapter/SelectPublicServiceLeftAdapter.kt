/*
 * Draws the left-hand first-level menu of a two-pane public service list. Each FirstBean's
 * isSelect flag picks the style: the selected entry gets a light grey container and a visible
 * indicator bar, and the others get a white container with the indicator hidden.
 */
package com.hg.grzj.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.PublicServiceBean
import com.hjq.shape.view.ShapeView

class SelectPublicServiceLeftAdapter(data: List<PublicServiceBean.FirstBean>?) :
    BaseQuickAdapter<PublicServiceBean.FirstBean, BaseViewHolder>(
        R.layout.szgf_item_publicservice_left,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: PublicServiceBean.FirstBean) {
        var flContainer = helper?.getView<LinearLayout>(R.id.fl_container)

        var tvName = helper?.getView<TextView>(R.id.tv_name)
        var svIndicator = helper?.getView<ShapeView>(R.id.sv_indicator)

        tvName?.text = item?.name
        if (item.isSelect) {
            // Assigning paintFlags replaces the whole flag set, so switching between the two
            // values clears any flags the view had before.
            tvName?.paintFlags = 32
            flContainer?.setBackgroundColor(mContext.resources.getColor(R.color.color_f7f8fa))
            svIndicator?.visibility = View.VISIBLE
        } else {
            tvName?.paintFlags = 256
            flContainer?.setBackgroundColor(mContext.resources.getColor(R.color.white))

            // INVISIBLE keeps the indicator's space, so the text does not shift when the selection
            // moves.
            svIndicator?.visibility = View.INVISIBLE
        }
    }
}
