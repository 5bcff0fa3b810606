/*
 * Shows one daily task row per QueryIntegralApi.Mrrw: its minTypeName as the title, its
 * laborIntegral followed by a fixed suffix, and a status badge whose text, text color and fill
 * color depend on whether status equals "2".
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.QueryIntegralApi
import com.hjq.shape.view.ShapeTextView

class GetPointDayAdapter(data: MutableList<QueryIntegralApi.Mrrw>?) : BaseQuickAdapter<QueryIntegralApi.Mrrw, BaseViewHolder>(R.layout.item_get_day_point, data) {


    override fun convert(helper: BaseViewHolder, item: QueryIntegralApi.Mrrw?) {
        // Null entries are skipped, which leaves the holder as it was last bound.
        if (item == null) {
            return
        }
        helper.setText(R.id.point_title_tv, item.minTypeName)
                .setText(R.id.point_num_tv, "${item.laborIntegral}工分")

        // Only the exact string "2" takes the first style, and null or any other value falls to
        // the second. Both branches set text, text color and fill, so a recycled row never keeps
        // the other style.
        if (item.status == "2") {
            helper.setText(R.id.point_type_st, "已达成")
            helper.setTextColor(R.id.point_type_st, mContext.resources.getColor(R.color.white))
            // setSolidColor only changes the builder; intoBackground then applies the rebuilt
            // drawable to the view.
            helper.getView<ShapeTextView>(R.id.point_type_st).shapeDrawableBuilder.setSolidColor(mContext.resources.getColor(R.color.color_FF443D))
            helper.getView<ShapeTextView>(R.id.point_type_st).shapeDrawableBuilder.intoBackground()
        } else {
            helper.setText(R.id.point_type_st, "未达成")
            helper.setTextColor(R.id.point_type_st, mContext.resources.getColor(R.color.black))
            helper.getView<ShapeTextView>(R.id.point_type_st).shapeDrawableBuilder.setSolidColor(mContext.resources.getColor(R.color.color_e9e9eb))
            helper.getView<ShapeTextView>(R.id.point_type_st).shapeDrawableBuilder.intoBackground()
        }

    }

}
