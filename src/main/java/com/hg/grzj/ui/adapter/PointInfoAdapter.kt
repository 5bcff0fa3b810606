/*
 * Binds point transaction records to rows that show the type name, the creation time and a signed
 * amount whose sign and colour depend on the record type.
 */
package com.hg.grzj.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.PointInfoApi

//积分流水
class PointInfoAdapter(data: MutableList<PointInfoApi.Record>): BaseQuickAdapter<PointInfoApi.Record,BaseViewHolder>(R.layout.item_point_info, data) {
    override fun convert(helper: BaseViewHolder?, item: PointInfoApi.Record?) {
        if (item==null){
            return
        }
        helper?.setText(R.id.point_info_title_tv,item.minTypeName)
                ?.setText(R.id.point_info_time_tv,item.createTime)
        // Only a type of exactly "1" counts as a gain and is shown as "+" plus the amount in
        // color_FF443D, so laborIntegral 20 gives "+20". Every other type is shown as a deduction
        // with "-" in color_43CF7C.
        if (item.type.equals("1")){
            helper?.setText(R.id.point_info_num_tv,"+"+item.laborIntegral)
            helper?.setTextColor(R.id.point_info_num_tv,mContext.resources.getColor(R.color.color_FF443D))
        }else{
            helper?.setText(R.id.point_info_num_tv,"-"+item.laborIntegral)
            helper?.setTextColor(R.id.point_info_num_tv,mContext.resources.getColor(R.color.color_43CF7C))
        }
    }
}
