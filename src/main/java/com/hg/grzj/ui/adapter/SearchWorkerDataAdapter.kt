/*
 * Lists worker-type search results, each shown as a three-level label path. The current search
 * keyword is passed along with each label, and callers change the keyword through setKeyWord,
 * which redraws every row.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.SearchWorkerTypeDataBean
import com.hg.grzj.other.OtherUtil

class SearchWorkerDataAdapter(data: List<SearchWorkerTypeDataBean>?) :
    BaseQuickAdapter<SearchWorkerTypeDataBean, BaseViewHolder>(
        R.layout.item_search_worker_data,
        data
    ) {

    /**
     * Empty until setKeyWord is called.
     */
    private var keyWord = ""
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: SearchWorkerTypeDataBean?) {
        if (item == null) {
            return
        }
        // For labels A, B and C the text becomes "[A]-[B]-C", and OtherUtil.setColor receives it
        // together with keyWord; its result becomes the row text.
        helper!!.setText(
            R.id.search_worker_data_name_tv, OtherUtil.setColor(
                mContext,
                "[${item.oneLabelName}]-[${item.twoLabelName}]-${item.threeLabelName}",
                keyWord
            )
        )
    }
}
