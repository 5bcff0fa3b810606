/*
 * Shows answer options for a question, taking the option text from the row position rather than
 * from the list item.
 */
package com.hg.grzj.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class QuestionTestAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_question_test, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val tvName = helper?.getView<TextView>(R.id.tv_name)
        // Positions 0 to 3 map to options A to D. For position 4 or higher no text is set.
        if (helper?.layoutPosition == 0) {
            tvName?.setText("A. 建筑物的形状");
        } else if (helper?.layoutPosition == 1) {
            tvName?.setText("B. 建筑物的材料");
        } else if (helper?.layoutPosition == 2) {
            tvName?.setText("C. 建筑物的颜色");
        } else if (helper?.layoutPosition == 3) {
            tvName?.setText("D. 建筑物的结构");
        }
    }
}
