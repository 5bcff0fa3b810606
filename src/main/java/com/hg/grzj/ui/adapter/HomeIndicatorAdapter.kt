/*
 * Draws tab indicator items in which each row holds a selected and a default label, and isSelect
 * decides which label, along with the indicator image, is visible. Constructor text sizes and
 * per-item colors and image are applied only when set, so unset values keep the layout's own.
 */
package com.hg.grzj.ui.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.HomeIndicatorBean

class HomeIndicatorAdapter(data: MutableList<HomeIndicatorBean>, private var mDefaultTextSize: Float, private var mSelectTextSize: Float) : BaseQuickAdapter<HomeIndicatorBean, BaseViewHolder>(R.layout.szgf_item_home_incator, data) {
    override fun convert(helper: BaseViewHolder?, item: HomeIndicatorBean?) {
        val tv_select = helper?.getView<TextView>(R.id.tv_select)
        val tv_default = helper?.getView<TextView>(R.id.tv_default)
        val img_select = helper?.getView<ImageView>(R.id.img_select)

        tv_default?.text = item?.name
        tv_select?.text = item?.name

        // Sizes are in pixels; 0 leaves the layout's size in place.
        if (mDefaultTextSize != 0f && tv_default != null)
            tv_default.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize)

        if (mSelectTextSize != 0f && tv_select != null)
            tv_select.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize)

        // Throws if item is null, after both labels have already received a null name.
        item!!

        // A color of 0, or an indicator of -1, leaves the view unchanged, so a recycled row keeps
        // the last value applied to it.
        if (item.defaultTextColor != 0 && tv_default != null)
            tv_default.setTextColor(item.defaultTextColor)

        if (item.selectTextColor != 0 && tv_select != null)
            tv_select.setTextColor(item.selectTextColor)

        if (item.indicator != -1 && img_select != null) {
            img_select.setImageResource(item.indicator)
        }

        if (item.isSelect) {
            img_select?.visibility = View.VISIBLE
            tv_select?.visibility = View.VISIBLE
            // INVISIBLE, unlike GONE, keeps the hidden view's space in layout.
            tv_default?.visibility = View.INVISIBLE
        } else {
            img_select?.visibility = View.INVISIBLE
            tv_select?.visibility = View.INVISIBLE
            tv_default?.visibility = View.VISIBLE
        }
    }

}
