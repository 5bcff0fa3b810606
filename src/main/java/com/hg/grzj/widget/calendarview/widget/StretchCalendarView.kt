/*
 * Shows a Sunday-first calendar grid in a WrapGridView that switches between only the week holding
 * the selected date and the whole month. initData stores the date with the month made zero-based,
 * then calls stretch. stretch flips mStretch, fills a list of CalendarDateBean cells (blank
 * placeholders at the start, then days with lunar and festival text) and sets a new
 * StretchCalendarAdapter on the grid. Because mStretch starts false, the first initData call shows
 * a single week, and each later stretch call switches views. Taps reported by the adapter only
 * update the stored selection, which the next stretch uses to pick its week.
 */
package com.hg.grzj.widget.calendarview.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hg.grzj.R
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.widget.calendarview.adapter.StretchCalendarAdapter
import com.hg.grzj.widget.calendarview.bean.CalendarDateBean
import java.util.Calendar
import kotlin.math.floor

class StretchCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up in init right after the layout is inflated, before any initData call.
     */
    private lateinit var wgvCalendar: WrapGridView
    private var calendarAdapter: StretchCalendarAdapter? = null

    var mSelectYear = 0
    /**
     * Zero-based like Calendar.MONTH; CalendarUtil receives it plus one.
     */
    var mSelectMonth = 0
    var mSelectDay = 0

    /**
     * Toggled before the cells are built; after stretch, true means a one-week row and false means
     * the full month.
     */
    var mStretch = false

    init {
        inflate(context, R.layout.view_stretchcalendar, this)
        initView()
    }

    private fun initView() {
        wgvCalendar = findViewById(R.id.wgvCalendar)
    }

    /**
     * The month is 1-based here, so 3 for March becomes 2.
     */
    fun initData(year: Int, month: Int, day: Int) {
        mSelectYear = year
        mSelectMonth = month - 1
        mSelectDay = day

        stretch()
    }

    /**
     * Needs initData first; otherwise the selection fields are still zero. Every call builds a new
     * cell list and a new adapter.
     */
    fun stretch() {
        val list = mutableListOf<CalendarDateBean>()

        mStretch = !mStretch
        if (mStretch) {
            // Selected day lies in the first week of the month
            if ((floor(((mSelectDay + getMonthOneDayWeek() - 1).toDouble() / 7.toDouble()) - 0.1)).toInt() == 0) {
                // Worked case: a month starting on Saturday (DAY_OF_WEEK 7) gives floor(7/7 - 0.1)
                // = 0 for day 1, so its row is 6 blanks plus day 1. Day 2 gives floor(8/7 - 0.1) =
                // 1 and falls through to the general branch.
                for (i in 0 until getMonthOneDayWeek() - 1) {
                    list.add(CalendarDateBean(0, 0, 0, "", ""))
                }
                for (i in 0 until 7 - getMonthOneDayWeek() + 1) {
                    list.add(
                            CalendarDateBean(mSelectYear,
                                    mSelectMonth,
                                    i + 1,
                                    CalendarUtil.solarToLunar(mSelectYear, mSelectMonth + 1, i + 1),
                                    CalendarUtil.solarToFestival(mSelectYear, mSelectMonth + 1, i + 1)))
                }
            } else {
                // One below that week's Sunday. For day 20 on a Thursday (5) this gives 15, so the
                // row holds days 16 to 22.
                var dayIndex = mSelectDay - getMonthDayWeek()
                val dayMax: Int = getMonthMaxDay()
                for (i in 0 until 7) {
                    dayIndex++
                    if (dayIndex > dayMax) {
                        // Stops after the month's last day, so a final week can have fewer than 7
                        // cells.
                        break
                    }
                    list.add(
                            CalendarDateBean(mSelectYear,
                                    mSelectMonth,
                                    dayIndex,
                                    CalendarUtil.solarToLunar(mSelectYear, mSelectMonth + 1, dayIndex),
                                    CalendarUtil.solarToFestival(mSelectYear, mSelectMonth + 1, dayIndex)))
                }
            }
        } else {
            // Month mode: blanks for the weekdays before day 1, then all days of the month.
            for (i in 0 until getMonthOneDayWeek() - 1) {
                list.add(CalendarDateBean(0, 0, 0, "", ""))
            }
            for (i in 0 until getMonthMaxDay()) {
                list.add(
                        CalendarDateBean(mSelectYear,
                                mSelectMonth,
                                i + 1,
                                CalendarUtil.solarToLunar(mSelectYear, mSelectMonth + 1, i + 1),
                                CalendarUtil.solarToFestival(mSelectYear, mSelectMonth + 1, i + 1)))
            }
        }

        calendarAdapter = StretchCalendarAdapter(mSelectYear, mSelectMonth, mSelectDay, list, context).apply {
            setOnDateSelectCallBack(object : CalendarView.OnDateSelectCallBack {
                // Only stores the selection; this view has no outward callback to forward it to.
                override fun onDateSelect(year: Int, month: Int, day: Int) {
                    mSelectYear = year
                    // Stored minus one, matching initData's conversion of a 1-based month.
                    mSelectMonth = month - 1
                    mSelectDay = day
                }
            })
        }
        wgvCalendar.adapter = calendarAdapter
    }

    /**
     * 月第一天是星期几
     */
    private fun getMonthOneDayWeek(): Int {
        // 1 for Sunday through 7 for Saturday; minus one, it gives the count of leading blank
        // cells.
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = mSelectYear
        cal[Calendar.MONTH] = mSelectMonth // 0是从1月开始
        cal[Calendar.DATE] = 1
        return cal[Calendar.DAY_OF_WEEK]
    }

    /**
     * 月日是星期几
     */
    private fun getMonthDayWeek(): Int {
        // Weekday of the selected day, used to find the start of its week.
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = mSelectYear
        cal[Calendar.MONTH] = mSelectMonth // 0是从1月开始
        cal[Calendar.DATE] = mSelectDay
        return cal[Calendar.DAY_OF_WEEK]
    }

    /**
     * 月最后一天是星期几
     */
    private fun getMonthLastDayWeek(): Int {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = mSelectYear
        cal[Calendar.MONTH] = mSelectMonth // 0是从1月开始
        cal[Calendar.DATE] = getMonthMaxDay()
        return cal[Calendar.DAY_OF_WEEK]
    }

    /**
     * 获取月有多少天
     */
    private fun getMonthMaxDay(): Int {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = mSelectYear
        cal[Calendar.MONTH] = mSelectMonth // 0是从1月开始
        // The day is pinned to 1 so that today's day-of-month, such as 31, cannot push a shorter
        // month into the next one before getActualMaximum reads it.
        cal[Calendar.DATE] = 1
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun getMonthMaxDay(year: Int, month: Int): Int {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        // The month is used as given, so it must be zero-based.
        cal[Calendar.MONTH] = month
        cal[Calendar.DATE] = 1
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
