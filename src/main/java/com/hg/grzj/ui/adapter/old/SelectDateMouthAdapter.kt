/*
 * Draws one month cell per DateBean, labelled with the month and a 月 suffix. It highlights the
 * cell whose year and month equal mSelectYear and mSelectMouth, so callers set those fields and
 * refresh the adapter to move the highlight.
 */
package com.hg.grzj.ui.adapter.old

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.DateBean

class SelectDateMouthAdapter(list: MutableList<DateBean>?) : BaseQuickAdapter<DateBean, BaseViewHolder>(R.layout.item_select_date_mouth, list) {

    var mSelectYear: Int = 0
    var mSelectMouth: Int = 0

    override fun convert(helper: BaseViewHolder?, item: DateBean?) {
        if (null == item) return
        helper!!.setText(R.id.mouth_tv, "${item.month}月")
        val rl = helper.getView<RelativeLayout>(R.id.month_rl)
        try {
            // For example, year 2023 and month 5 select only when the fields hold 2023 and 5; if
            // either conversion throws, the catch shows the cell unselected.
            rl.isSelected = mSelectYear == item.year.toInt() && mSelectMouth == item.month.toInt()
            helper.setTextColor(R.id.mouth_tv, if (rl.isSelected) mContext.resources.getColor(R.color.white) else mContext.resources.getColor(R.color.black))
        } catch (e: Exception) {
            rl.isSelected = false
        }
    }

}
