/*
 * Binds one calendar-day cell per CalendarDateBean by parsing the item's year, month and day
 * strings as ints and comparing them with the supplied Calendar. A year of "-1" hides the cell.
 * The day matching the Calendar gets a highlighted "今天" badge. Other days show the festival if
 * there is one, else the lunar day. The select icon is hidden for every day after the Calendar's
 * date, and isSelect switches the icon and the border background.
 */
package com.hg.grzj.ui.adapter.old

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.CalendarDateBean

import java.util.Calendar

class DateCalendarAdapter(data: MutableList<CalendarDateBean>?, private val mCalendar: Calendar) : BaseQuickAdapter<CalendarDateBean, BaseViewHolder>(R.layout.item_date_calendar, data) {
    override fun convert(helper: BaseViewHolder?, item: CalendarDateBean?) {
        if (item == null) return
        // Both branches set visibility because holders are recycled, so a cell that was hidden
        // before must be made visible again.
        if (item.year.equals("-1"))
            helper!!.setVisible(R.id.calendar_root_ll, false)
        else
            helper!!.setVisible(R.id.calendar_root_ll, true)
        helper.setText(R.id.date_calendar_day_tv, item.day)
        if (item.isSelect) {
            helper.setImageResource(R.id.date_calendar_select_iv, R.mipmap.icon_select_blue)
            helper.setBackgroundRes(R.id.calendar_root_ll, R.drawable.item_3a71ff_bk_2)
        } else {
            helper.setImageResource(R.id.date_calendar_select_iv, R.mipmap.icon_select_gray)
            helper.setBackgroundRes(R.id.calendar_root_ll, 0)
        }
        // Calendar.MONTH is zero-based and item.month is one-based, hence the +1. A Calendar month
        // of 2 matches item.month "3". Any non-numeric year, month or day string makes toInt throw
        // NumberFormatException here.
        if (mCalendar.get(Calendar.YEAR) == item.year.toInt() && mCalendar.get(Calendar.MONTH) + 1 == item.month.toInt() && mCalendar.get(Calendar.DAY_OF_MONTH) == item.day.toInt()) {
            //今天
            helper.setTextColor(R.id.date_calendar_day_tv, mContext.resources.getColor(R.color.color_3A71FF))
            helper.setText(R.id.date_calendar_lunar_day_tv, "今天")
            helper.setTextColor(R.id.date_calendar_lunar_day_tv, mContext.resources.getColor(R.color.white))
            helper.setBackgroundRes(R.id.date_calendar_lunar_day_tv, R.drawable.shape_3a71ff_9)
        } else {
            // Colours and the lunar background are reset for non-matching days, so a recycled cell
            // that last showed the badge does not keep its blue style.
            helper.setTextColor(R.id.date_calendar_day_tv, mContext.resources.getColor(R.color.color_101010))
            helper.setTextColor(R.id.date_calendar_lunar_day_tv, mContext.resources.getColor(R.color.color_aaaaaa))
            helper.setBackgroundRes(R.id.date_calendar_lunar_day_tv, 0)
            //非今天
            if (TextUtils.isEmpty(item.festival)) {
                helper.setText(R.id.date_calendar_lunar_day_tv, item.lunarDay)
            } else {
                helper.setText(R.id.date_calendar_lunar_day_tv, item.festival)
            }
        }
        // The date comparison goes year, then month, then day. With the Calendar on month 5, day
        // 10, an item on month 5, day 11 hides the icon, and an item on month 4, day 30 shows it.
        if (item.year.toInt() > mCalendar.get(Calendar.YEAR)) {
            //隐藏
            helper.setVisible(R.id.date_calendar_select_iv, false)
        } else if (item.year.toInt() == mCalendar.get(Calendar.YEAR)) {
            if (item.month.toInt() > mCalendar.get(Calendar.MONTH) + 1) {//同一年的后面月份
                //隐藏
                helper.setVisible(R.id.date_calendar_select_iv, false)
            } else if (item.month.toInt() == mCalendar.get(Calendar.MONTH) + 1) {//同一年同一月
                //比较日期
                if (item.day.toInt() > mCalendar.get(Calendar.DAY_OF_MONTH)) {//大于当前天数
                    //隐藏
                    helper.setVisible(R.id.date_calendar_select_iv, false)
                } else {
                    //显示
                    helper.setVisible(R.id.date_calendar_select_iv, true)
                }
            } else {//同一年others
                //显示
                helper.setVisible(R.id.date_calendar_select_iv, true)
            }
        } else {
            //显示
            helper.setVisible(R.id.date_calendar_select_iv, true)
        }
    }
}
