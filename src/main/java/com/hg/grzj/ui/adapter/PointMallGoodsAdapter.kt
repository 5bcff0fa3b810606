/*
 * Inflates one point-mall goods row per string in the list and leaves each row's views as the
 * layout defines them.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R

//积分商城商品
class PointMallGoodsAdapter(data: MutableList<String>): BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_point_mall_goods, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
