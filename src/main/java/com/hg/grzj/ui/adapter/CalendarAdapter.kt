/*
 * Shows one calendar day per cell, with its date and, under it, "今天" for the current day, or else
 * the festival or the lunar day. It also tracks at most one selected cell by adapter position.
 * mCalendar is the reference for "today". setmPosition stores a selection and redraws every cell,
 * and getSelectItem reads that item back.
 */
package com.hg.grzj.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.bean.CalendarDateBean
import java.util.Calendar

/**
 * 日期adapter
 */
class CalendarAdapter(data: MutableList<CalendarDateBean>, private val mCalendar: Calendar) :
    BaseQuickAdapter<CalendarDateBean, BaseViewHolder>(R.layout.item_calendar_date, data) {
    /**
     * -1 means nothing is selected, and getSelectItem then returns null.
     */
    private var mPosition = -1

    fun setmPosition(mPosition: Int) {
        this.mPosition = mPosition
        notifyDataSetChanged()
    }

    fun getSelectItem(): CalendarDateBean? {
        return if (mPosition==-1) {
            null
        } else {
            this.getItem(mPosition)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: CalendarDateBean?) {
        if (item == null) {
            return
        }
        // A year of "-1" marks a placeholder cell, made invisible while still holding its grid
        // slot.
        if (item.year.equals("-1")) {
            helper!!.setVisible(R.id.calendar_root_ll, false)
        } else {
            helper!!.setVisible(R.id.calendar_root_ll, true)
        }
        // Year, month and day must all parse as integers, placeholders included, or toInt throws.
        // Calendar.MONTH counts from zero, hence the +1: March is 2 there and matches an item
        // month of "3".
        helper.setText(R.id.calendar_date_tv, item.day)
        //如果等于当前天显示今天
        if (mCalendar.get(Calendar.YEAR) == item.year.toInt()
            && mCalendar.get(Calendar.MONTH) + 1 == item.month.toInt() &&
            mCalendar.get(Calendar.DATE) == item.day.toInt()
        ) {
            helper.setText(R.id.calendar_date_lura_tv, "今天")
        } else {
            // A non-empty festival replaces the lunar day.
            if (TextUtils.isEmpty(item.festival)) {
                helper.setText(R.id.calendar_date_lura_tv, item.lunarDay)
            } else {
                helper.setText(R.id.calendar_date_lura_tv, item.festival)
            }
        }
        // The selected cell gets the filled style even when it is today; every branch sets both
        // colours and backgrounds because a recycled holder keeps the last cell's styling.
        if (mPosition == helper.adapterPosition) {
            helper.setBackgroundRes(R.id.calendar_root_ll,R.drawable.shape_3a71ff_4_16)
            helper.setBackgroundRes(R.id.calendar_date_lura_tv, 0)
            helper.setTextColor(R.id.calendar_date_tv, mContext.resources.getColor(R.color.white))
            helper.setTextColor(R.id.calendar_date_lura_tv, mContext.resources.getColor(R.color.white))
        } else {
            if (mCalendar.get(Calendar.YEAR) == item.year.toInt()
                && mCalendar.get(Calendar.MONTH) + 1 == item.month.toInt() &&
                mCalendar.get(Calendar.DATE) == item.day.toInt()
            ){
                // Today, when not selected, gets blue day text, white lunar text on a filled
                // label, and an outlined cell.
                helper.setTextColor(R.id.calendar_date_tv, mContext.resources.getColor(R.color.color_3A71FF))
                helper.setTextColor(R.id.calendar_date_lura_tv, mContext.resources.getColor(R.color.white))
                helper.setBackgroundRes(R.id.calendar_date_lura_tv, R.drawable.shape_3a71ff_9)
                helper.setBackgroundRes(R.id.calendar_root_ll,R.drawable.item_3a71ff_bk_2)
            }else{
                helper.setTextColor(R.id.calendar_date_tv, mContext.resources.getColor(R.color.color_101010))
                helper.setTextColor(R.id.calendar_date_lura_tv, mContext.resources.getColor(R.color.color_aaaaaa))
                // A background resource of 0 removes any background left from a selected or today
                // cell.
                helper.setBackgroundRes(R.id.calendar_date_lura_tv, 0)
                helper.setBackgroundRes(R.id.calendar_root_ll, 0)
            }
        }
        if (item.year.toInt() > mCalendar.get(Calendar.YEAR)) { //年大于当前
        } else if (item.year.toInt() == mCalendar.get(Calendar.YEAR)) { //年等于当前
            if (item.month.toInt() > mCalendar.get(Calendar.MONTH) + 1) { //年等于当前 月大于本月
            } else if (item.month.toInt() == mCalendar.get(Calendar.MONTH) + 1) { //年等于当前 月等于本月 日大于当前
                if (item.day.toInt() > mCalendar.get(Calendar.DAY_OF_MONTH)) {
                }
            }
        }
    }
}
