/*
 * Binds the title row of the points mall, where each cell shows a title and content and at most
 * one cell is drawn as selected. setmPosition stores the selected index and rebinds every row.
 * convert then compares that index with each holder's adapter position to choose the bold, filled
 * style or the plain one.
 */
package com.hg.grzj.ui.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.PointTitleBean

//积分商城toptitle
class PointsMallTitleAdapter(data: MutableList<PointTitleBean>): BaseQuickAdapter<PointTitleBean,BaseViewHolder>(
        R.layout.item_point_title, data) {

    /**
     * -1 matches no adapter position, so no cell is selected until setmPosition is called. The
     * value is compared with adapterPosition, so it must be given in those terms.
     */
    private var mPosition:Int=-1

    fun setmPosition(mPosition: Int) {
        this.mPosition = mPosition
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: PointTitleBean?) {
        if (item==null){
            return
        }

        helper!!.setText(R.id.point_title_tv,item.title)
        helper?.setText(R.id.point_content_tv,item.content)
        if (mPosition==helper?.adapterPosition){
            helper.getView<TextView>(R.id.point_title_tv).setTypeface(null, Typeface.BOLD)

            helper?.setBackgroundRes(R.id.point_content_tv,R.drawable.shape_fb615c_12)
            helper?.setTextColor(R.id.point_content_tv, Color.parseColor("#FFFFFF"))
        }else{
            helper.getView<TextView>(R.id.point_title_tv).setTypeface(null, Typeface.NORMAL)

            // Clearing the background with 0 and using the grey text undoes the selected style,
            // which a recycled holder may still carry.
            helper?.setBackgroundRes(R.id.point_content_tv,0)
            helper?.setTextColor(R.id.point_content_tv, Color.parseColor("#999999"))
        }
    }
}
