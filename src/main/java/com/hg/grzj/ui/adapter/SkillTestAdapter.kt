/*
 * Styles cards by their slot in the list. Positions 0 to 5 each get one hard-coded card color and
 * one hard-coded title string, and the bound String plays no part. A position above 5, or the
 * no-position value while an update is pending, matches no branch, so that card keeps what its
 * recycled holder showed.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

class SkillTestAdapter(data: MutableList<String>?) 
           : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_skill_test, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        // The look depends on the position, not the item. Reordering or changing the data
        // therefore leaves each slot's color and title the same.
        val position = helper!!.adapterPosition
        if (position == 0) {
            helper.getView<CardView>(R.id.card_bg).setCardBackgroundColor(Color.parseColor("#FF7648"))
            helper.setText(R.id.title, "\u5efa\u7b51\u7ba1\u7406\u7c7b")
        } else if (position == 1) {
            helper.getView<CardView>(R.id.card_bg).setCardBackgroundColor(Color.parseColor("#FEBA4F"))
            helper.setText(R.id.title, "\u5de5\u7a0b\u9020\u4ef7\u7c7b")
        } else if (position == 2) {
            helper.getView<CardView>(R.id.card_bg).setCardBackgroundColor(Color.parseColor("#5341ED"))
            helper.setText(R.id.title, "\u6c34\u7535\u7ba1\u7406\u7c7b")
        } else if (position == 3) {
            helper.getView<CardView>(R.id.card_bg).setCardBackgroundColor(Color.parseColor("#24B29A"))
            helper.setText(R.id.title, "\u5efa\u7b51\u5de5\u7a0b\u6280\u672f")
        } else if (position == 4) {
            helper.getView<CardView>(R.id.card_bg).setCardBackgroundColor(Color.parseColor("#FF5B5A"))
            helper.setText(R.id.title, "\u6d88\u9632\u5b89\u88c5\u7c7b")
        } else if (position == 5) {
            helper.getView<CardView>(R.id.card_bg).setCardBackgroundColor(Color.parseColor("#8F98FF"))
            helper.setText(R.id.title, "\u94b3\u5de5/\u94c6\u5de5")
        }
    }
}
