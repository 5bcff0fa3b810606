/*
 * Fills calendar grid cells from CalendarDateBean items. The cell whose date equals the Calendar
 * passed in is marked as today, and every other cell is labelled with its festival or lunar day.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.CalendarDateBean
import java.util.Calendar

class PersonCalendarAdapter(data: MutableList<CalendarDateBean>?, mCalendar: Calendar) :
    BaseQuickAdapter<CalendarDateBean, BaseViewHolder>(R.layout.item_person_calendar, data) {

    /**
     * The constructor's Calendar reference is kept, not copied, and its year, month and date are
     * read again on each bind.
     */
    private val mCalendar: Calendar

    init {
        this.mCalendar = mCalendar
    }

    override fun convert(helper: BaseViewHolder?, item: CalendarDateBean?) {
        item?:return

        // A year of "-1" marks a filler cell; setVisible false makes it invisible but keeps its
        // space in the grid.
        if (item.year.equals("-1")){
            helper!!.setVisible(R.id.calendar_root_ll,false)
        }else{
            helper!!.setVisible(R.id.calendar_root_ll,true)
        }
        helper.setText(R.id.date_calendar_day_tv,item.day)

        // Calendar.MONTH counts from 0, hence the +1: March reads as 2 and so matches an item
        // month of "3". The year, month and day strings must parse as integers, or toInt throws.
        if (mCalendar.get(Calendar.YEAR) == item.year.toInt()
            && mCalendar.get(Calendar.MONTH)+1 == item.month.toInt()
            && mCalendar.get(Calendar.DATE) == item.day.toInt()
        ){
            helper.setTextColor(R.id.date_calendar_day_tv,mContext.resources.getColor(R.color.color_3A71FF))
            helper.setText(R.id.date_calendar_lunar_day_tv,"今天")
            helper.setTextColor(R.id.date_calendar_lunar_day_tv,mContext.resources.getColor(R.color.white))
            helper.setBackgroundRes(R.id.date_calendar_lunar_day_tv,R.drawable.shape_3a71ff_9)
        }else{
            helper.setTextColor(R.id.date_calendar_day_tv,mContext.resources.getColor(R.color.color_101010))
            helper.setTextColor(R.id.date_calendar_lunar_day_tv,mContext.resources.getColor(R.color.color_aaaaaa))
            // Resource 0 clears the today badge that a recycled cell may still carry.
            helper.setBackgroundRes(R.id.date_calendar_lunar_day_tv,0)
            if (TextUtils.isEmpty(item.festival)){
                helper.setText(R.id.date_calendar_lunar_day_tv,item.lunarDay)
            }else{
                helper.setText(R.id.date_calendar_lunar_day_tv,item.festival)
            }
        }
    }

}
