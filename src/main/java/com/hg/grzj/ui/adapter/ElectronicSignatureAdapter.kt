/*
 * Binds one contract record per list row. The role type decides which party's name and sign time
 * are shown. The role type and the record's status together pick the status badge and which of
 * three action buttons appear. The role type is fixed at construction and falls back to "1" when
 * null, so each convert call reads the same role. Clicks on the sign, see and download buttons are
 * registered on the holder, so the owning screen's item child click listener receives them.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.ContractListApi
import com.hjq.shape.view.ShapeTextView

class ElectronicSignatureAdapter(data:MutableList<ContractListApi.Record>?, roleType: String?) : BaseQuickAdapter<ContractListApi.Record, BaseViewHolder>(R.layout.szgf_item_electronicsignature,data) {

    /**
     * Role "1" shows the boss name and sign time and treats status "3" as still pending. Any other
     * role shows the worker fields and treats status "3" as signed.
     */
    private var roleType="1";
    init {
        // Inside init this name refers to the constructor parameter, not the property, so a null
        // argument keeps the default "1".
        if (roleType != null) {
            this.roleType=roleType
        }
    }

    override fun convert(holder: BaseViewHolder?, item: ContractListApi.Record?) {
        if (item == null) return
        val mTvName: TextView? = holder?.getView(R.id.tv_name)
        val mStvStatus: ShapeTextView? = holder?.getView(R.id.stv_status)
        val mTvTime: TextView? = holder?.getView(R.id.tv_time)
        val mStvDownload: ShapeTextView? = holder?.getView(R.id.stv_download)
        val mStvSee: ShapeTextView? = holder?.getView(R.id.stv_see)
        val mStvSign: ShapeTextView? = holder?.getView(R.id.stv_sign)
        val mTvTitle: TextView? = holder?.getView(R.id.tv_title)

        mTvTitle?.setText(item.title)

        if(roleType.equals("1")){
            mTvName?.setText(item.bossContractName)
            mTvTime?.setText(item.bossSignTime)
        }else{
            mTvName?.setText(item.workerContractName)
            mTvTime?.setText(item.workerSignTime)
        }

        //状态：1 待签署，3 按角色显示待签署或已签署，5 已签署，其余已过期
            if(item.status.equals("1")){
                mStvStatus?.setText("待签署")
                mStvStatus?.getShapeDrawableBuilder()?.setSolidColor(Color.parseColor("#FFECEB"))?.intoBackground()
                mStvStatus?.setTextColor(Color.parseColor("#FF443D"))
                // Every branch sets all three button visibilities because rows are recycled; a
                // branch that skipped one would leave the previous record's button state showing.
                mStvSign?.visibility=View.VISIBLE
                mStvDownload?.visibility=View.GONE
                mStvSee?.visibility=View.GONE
            }else if(item.status.equals("3")) {
                if (roleType.equals("1")) {
                    mStvStatus?.setText("待签署")
                    mStvStatus?.getShapeDrawableBuilder()?.setSolidColor(Color.parseColor("#FFECEB"))?.intoBackground()
                    mStvStatus?.setTextColor(Color.parseColor("#FF443D"))
                    mStvSign?.visibility = View.VISIBLE
                    mStvDownload?.visibility = View.GONE
                    mStvSee?.visibility = View.GONE
                } else {
                    mStvStatus?.setText("已签署")
                    mStvStatus?.getShapeDrawableBuilder()?.setSolidColor(Color.parseColor("#EAFCF1"))?.intoBackground()
                    mStvStatus?.setTextColor(Color.parseColor("#43CF7C"))
                    mStvSign?.visibility = View.GONE
                    mStvDownload?.visibility = View.VISIBLE
                    mStvSee?.visibility = View.VISIBLE
                }
            }else if(item.status.equals("5")){
                mStvStatus?.setText("已签署")
                mStvStatus?.getShapeDrawableBuilder()?.setSolidColor(Color.parseColor("#EAFCF1"))?.intoBackground()
                mStvStatus?.setTextColor(Color.parseColor("#43CF7C"))
                mStvSign?.visibility=View.GONE
                mStvDownload?.visibility=View.VISIBLE
                mStvSee?.visibility=View.VISIBLE
            }else {
                // Any status other than "1", "3" or "5" lands here. The badge reuses the pending
                // colors with the expired text, and all three buttons are hidden.
                mStvStatus?.setText("已过期")
                mStvStatus?.getShapeDrawableBuilder()?.setSolidColor(Color.parseColor("#FFECEB"))?.intoBackground()
                mStvStatus?.setTextColor(Color.parseColor("#FF443D"))
                mStvSign?.visibility=View.GONE
                mStvDownload?.visibility=View.GONE
                mStvSee?.visibility=View.GONE
            }
        // All three buttons are registered on every row, even hidden ones, so the click handler
        // must tell sign, see and download apart by view id.
        holder?.addOnClickListener(R.id.stv_sign, R.id.stv_see, R.id.stv_download)
    }
}
