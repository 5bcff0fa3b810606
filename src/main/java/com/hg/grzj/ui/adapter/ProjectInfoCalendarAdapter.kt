/*
 * Binds calendar day cells, marks today using the supplied Calendar and highlights one selected
 * cell. Each cell shows the day number and, below it, "今天" for today, otherwise the festival if
 * any, otherwise the lunar day. setmPosition stores the selected adapter position and rebinds all
 * cells, and selectItem returns the item at that position, or null when nothing is selected. Year,
 * month and day are parsed with toInt wherever the comparisons reach them, so they must be numeric
 * strings there.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.CalendarDateBean
import java.util.Calendar

class ProjectInfoCalendarAdapter(data: MutableList<CalendarDateBean>, private val mCalendar: Calendar): BaseQuickAdapter<CalendarDateBean,BaseViewHolder>(
        R.layout.item_calendar_date, data) {
    /**
     * -1 means no selection, and selectItem relies on it to return null. Other values are compared
     * with each holder's adapterPosition.
     */
    private var mPosition:Int=-1

    fun setmPosition(mPosition: Int) {
        this.mPosition = mPosition
        notifyDataSetChanged()
    }

    val selectItem: CalendarDateBean? get() {
        if (mPosition==-1){
            return null
        }else{
            return getItem(mPosition!!)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: CalendarDateBean?) {
        if (item==null)
            return
        // A year of "-1" marks a padding cell. setVisible(false) makes the root invisible but
        // keeps its space, so the cells after it do not shift.
        if (item.year.equals("-1")){
            helper?.setVisible(R.id.calendar_root_ll,false)
        }else{
            helper?.setVisible(R.id.calendar_root_ll,true)
        }
        helper?.setText(R.id.calendar_date_tv,item.day)

        val currentYear=mCalendar.get(Calendar.YEAR)
         // Calendar.MONTH counts from zero, so 1 is added before comparing with the item's month.
         // A Calendar set to March returns 2, and 2 + 1 = 3 matches a month of "3".
         val  currentMonth=mCalendar.get(Calendar.MONTH)+1
         val currentDay=mCalendar.get(Calendar.DAY_OF_MONTH)
        // Today's cell shows "今天" in place of festival or lunar text. A null or empty festival
        // falls back to the lunar day.
        if (currentYear==item.year.toInt() && currentMonth==item.month.toInt()&&currentDay==item.day.toInt()){
            helper?.setText(R.id.calendar_date_lura_tv,"今天")
        }else{
            if (TextUtils.isEmpty(item.festival)){
                helper?.setText(R.id.calendar_date_lura_tv,item.lunarDay)
            }else{
                helper?.setText(R.id.calendar_date_lura_tv,item.festival)
            }
        }

        // The selected style takes priority over the today style, so a selected today cell gets
        // the filled root background and white text, not the today marker.
        if (mPosition==helper?.adapterPosition){
            helper?.setBackgroundRes(R.id.calendar_root_ll,R.drawable.shape_ff443d_4_16)
            helper?.setBackgroundRes(R.id.calendar_date_lura_tv,0)
            helper?.setTextColor(R.id.calendar_date_tv,mContext.resources.getColor(R.color.white))
            helper?.setTextColor(R.id.calendar_date_lura_tv,mContext.resources.getColor(R.color.white))
        }else{
            // An unselected today cell keeps a coloured number, a filled lunar label and a framed
            // root. Other cells clear both backgrounds and use the plain colours, which undoes
            // styles a recycled holder may carry.
            if (currentYear==item.year.toInt() && currentMonth==item.month.toInt()&&currentDay==item.day.toInt()){
                helper?.setTextColor(R.id.calendar_date_tv,mContext.resources.getColor(R.color.color_FF443D))
                helper?.setTextColor(R.id.calendar_date_lura_tv,mContext.resources.getColor(R.color.white))
                helper?.setBackgroundRes(R.id.calendar_date_lura_tv,R.drawable.shape_ff443a_9)
                helper?.setBackgroundRes(R.id.calendar_root_ll,R.drawable.item_ff443d_bk_2)
            }else
            {
                helper?.setTextColor(R.id.calendar_date_tv,mContext.resources.getColor(R.color.color_101010))
                helper?.setTextColor(R.id.calendar_date_lura_tv,mContext.resources.getColor(R.color.color_aaaaaa))
                helper?.setBackgroundRes(R.id.calendar_date_lura_tv,0)
                helper?.setBackgroundRes(R.id.calendar_root_ll,0)
            }
        }
        if (item.year.toInt() <=mCalendar.get(Calendar.YEAR)){
            if (item.year.toInt()==mCalendar.get(Calendar.YEAR)){
                if (item.month.toInt() <=mCalendar.get(Calendar.MONTH)+1){
                    if (item.month.toInt()==mCalendar.get(Calendar.MONTH)+1){
                      if (item.day.toInt() <=mCalendar.get(Calendar.DAY_OF_MONTH)){

                      }
                    }
                }
            }
        }
    }
}
