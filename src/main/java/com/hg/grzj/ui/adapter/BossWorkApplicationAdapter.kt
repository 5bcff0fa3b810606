/*
 * Lists a boss's published jobs in the item_his_look layout, showing each job's title, application
 * count, wage range, wage unit and a full-staffed marker. The application-count label is the only
 * child-click target, and it is handed to the adapter's owner.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.BossReleaseWorkApi

class BossWorkApplicationAdapter(data: List<BossReleaseWorkApi.Record>?) : BaseQuickAdapter<BossReleaseWorkApi.Record, BaseViewHolder>(R.layout.item_his_look, data) {

    override fun convert(helper: BaseViewHolder?, item: BossReleaseWorkApi.Record?) {
        if(item==null) {
            return
        }

        // The count label is built by concatenation, for example applicatioNum 5 gives "报名5次".
        helper?.setText(R.id.tv_name, item.title)
                ?.setText(R.id.his_look_number_st, "报名"+item.recruitVo.applicatioNum+"次")

        // The price shows only when both bounds are non-empty. For example, "3000" and "5000" give
        // "3000-5000", and if either bound is missing the view is removed.
        if (!TextUtils.isEmpty(item.recruitVo.minWages) && !TextUtils.isEmpty(item.recruitVo.maxWages)){
            //显示
            helper?.setGone(R.id.tv_price,true)
            helper?.setText(R.id.tv_price, item.recruitVo.minWages+"-"+item.recruitVo.maxWages)
        }else{
            //不显示
            helper?.setGone(R.id.tv_price,false)
        }

        // With no unit name, the unit label falls back to "面议".
        if (TextUtils.isEmpty(item.recruitVo.unitValueName)){
            helper?.setText(R.id.tv_unit_name,"面议")
        }else{
            helper?.setText(R.id.tv_unit_name,item.recruitVo.unitValueName)
        }

        // status is parsed with Integer.valueOf, so a non-numeric status throws
        // NumberFormatException. Only the value 4 shows the yizhaoman marker.
        if (Integer.valueOf(item.status) == 4){
            helper?.setGone(R.id.yizhaoman,true)
        }else{
            helper?.setGone(R.id.yizhaoman,false)
        }

        helper?.addOnClickListener(R.id.his_look_number_st)

    }
}
