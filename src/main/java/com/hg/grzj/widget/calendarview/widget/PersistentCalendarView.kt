/*
 * Shows a Sunday-first month grid in a WrapGridView that switches between the whole month and only
 * the week holding the selected date, and passes two lists of section times to its adapter.
 * initData stores the date with the month made zero-based, then calls stretch. stretch flips
 * mStretch, builds a list of CalendarDateBean cells (blank placeholders at the start, then days
 * with lunar and festival text) and sets a new PersistentCalendarAdapter on the grid. Because
 * mStretch starts true, the first initData call shows the full month, and each later stretch call
 * switches views. Taps reported by the adapter update the stored selection and are forwarded to
 * onDateSelectCallBack.
 */
package com.hg.grzj.widget.calendarview.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hg.grzj.R
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.widget.calendarview.adapter.PersistentCalendarAdapter
import com.hg.grzj.widget.calendarview.bean.CalendarDateBean
import java.util.Calendar
import kotlin.math.floor

class PersistentCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init right after the layout is inflated, so it is set before any initData or
     * stretch call.
     */
    private lateinit var wgvCalendar: WrapGridView
    /**
     * Replaced by a fresh adapter on every stretch call.
     */
    private var calendarAdapter: PersistentCalendarAdapter? = null

    var mSelectYear = 0
    /**
     * Zero-based like Calendar.MONTH; 1 is added back whenever CalendarUtil is called.
     */
    var mSelectMonth = 0
    var mSelectDay = 0

    /**
     * Flipped at the start of stretch, so after a call it holds the mode on screen: true for one
     * week, false for the whole month.
     */
    var mStretch = true

    /**
     * Receives the adapter's selections unchanged, after they have been stored in the fields
     * above.
     */
    var onDateSelectCallBack: CalendarView.OnDateSelectCallBack? = null

    init {
        // Must run before initView, which looks up wgvCalendar in the inflated layout.
        inflate(context, R.layout.view_persistentcalendar, this)
        initView()
    }

    private fun initView() {
        wgvCalendar = findViewById(R.id.wgvCalendar)
    }

    fun initData(year: Int, month: Int, day: Int,
                 sectionTimes: ArrayList<PersistentCalendarAdapter.SectionTime>,
                 workSectionTimes: ArrayList<PersistentCalendarAdapter.SectionTime>) {
        mSelectYear = year
        // Callers pass a 1-based month, so 3 for March is stored as 2.
        mSelectMonth = month - 1
        mSelectDay = day

        stretch(sectionTimes, workSectionTimes)
    }

    /**
     * Both lists go to the new adapter on every call, so they must be passed again each time the
     * view is toggled. Call initData first; until then the year, month and day fields are zero.
     */
    fun stretch(sectionTimes: ArrayList<PersistentCalendarAdapter.SectionTime>,
                workSectionTimes: ArrayList<PersistentCalendarAdapter.SectionTime>) {
        val list = mutableListOf<CalendarDateBean>()

        mStretch = !mStretch
        // Week mode: a single row of at most 7 cells for the week of the selected day.
        if (mStretch) {
            // Selected day lies in the first week of the month
            if ((floor(((mSelectDay + getMonthOneDayWeek() - 1).toDouble() / 7.toDouble()) - 0.1)).toInt() == 0) {
                // Worked case: a month whose 1st is a Wednesday has DAY_OF_WEEK 4. For day 4 the
                // test is floor(7/7 - 0.1) = 0, and for day 5 it is floor(8/7 - 0.1) = 1. In the
                // first week, 3 blank cells come before days 1 to 4, which fills 7 cells.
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
                // Starts one below the Sunday of the selected week, since DAY_OF_WEEK is 1 for
                // Sunday. For day 12 on a Tuesday (3) this gives 9, so the loop yields days 10 to
                // 16.
                var dayIndex = mSelectDay - getMonthDayWeek()
                val dayMax: Int = getMonthMaxDay()
                for (i in 0 until 7) {
                    dayIndex++
                    if (dayIndex > dayMax) {
                        // In the month's last week the row ends at the last day, so it may hold
                        // fewer than 7 cells and gets no trailing blanks.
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
            // Month mode: leading blanks put day 1 under its weekday column, then every day of the
            // month follows.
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

        calendarAdapter = PersistentCalendarAdapter(mSelectYear, mSelectMonth, mSelectDay, list, context).apply {
            setSectionTimes(sectionTimes)
        }
        calendarAdapter?.setWorkSectionTimes(workSectionTimes)
        // Keeps the selection fields in step with taps, so the next stretch builds its week around
        // the tapped date.
        calendarAdapter?.setOnDateSelectCallBack(object : CalendarView.OnDateSelectCallBack {
            override fun onDateSelect(year: Int, month: Int, day: Int) {
                mSelectYear = year
                // The adapter's month is stored minus one, the same conversion that initData
                // applies.
                mSelectMonth = month - 1
                mSelectDay = day
                onDateSelectCallBack?.onDateSelect(year, month, day)
            }
        })
        wgvCalendar.adapter = calendarAdapter
    }

    /**
     * 月第一天是星期几
     */
    private fun getMonthOneDayWeek(): Int {
        // Returns 1 for Sunday through 7 for Saturday; minus one, this is the number of leading
        // blank cells.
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
        // Weekday of the selected day, also 1 (Sunday) to 7 (Saturday).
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
        // Pins the day to 1 so that today's day-of-month, such as 31, cannot roll a shorter month
        // over into the next month before the length is read.
        cal[Calendar.DATE] = 1
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun getMonthMaxDay(year: Int, month: Int): Int {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        // Takes a zero-based month directly, the same form as mSelectMonth.
        cal[Calendar.MONTH] = month
        cal[Calendar.DATE] = 1
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
