/*
 * Shows the current month as a grid in a seven-column RecyclerView. initView reads the year and
 * month from Calendar, adds placeholder cells before the 1st, then adds one bean per day with
 * lunar and festival text from CalendarUtil, and passes the list and calendar to CalendarAdapter.
 */
package com.hg.grzj.ui.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.CalendarDateBean
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.ui.adapter.CalendarAdapter
import java.util.Calendar

class BookCalenderActivity:AppActivity(){
    private lateinit var mCalendarDateAdapter: CalendarAdapter
    private lateinit var mDayList: ArrayList<CalendarDateBean>
    private var mYear = 1
    /**
     * initView sets this to a 1-based month, so January is 1.
     */
    private var mMonth = 1
    private lateinit var calendar: Calendar
    private val mBookCalenderRv by lazy{findViewById<RecyclerView>(R.id.calendar_rv)}
    override fun getLayoutId() = R.layout.activity_book_calender

    override fun initView() {
        // Seven columns make each grid row one week.
        mBookCalenderRv.layoutManager = GridLayoutManager(this, 7)
        mDayList = ArrayList()
        calendar = Calendar.getInstance()

        //获取年份
        mYear = calendar[Calendar.YEAR]

        //获取月份数值从0~11
        mMonth = calendar[Calendar.MONTH] + 1

        //获取该月1号前需要填充的空白天数
        var totalPrefix = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
        // If the helper returns 3, three placeholders come first, so day 1 falls in the fourth
        // column.
        for (i in 0 until totalPrefix) {
            // Every field is "-1" for a blank cell.
            mDayList.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
        }

        //获取该月的最后一天
        var totalDayOfThisMonth = CalendarUtil.getMonthLastDay(mYear, mMonth)

        // 向集合中填充数据
        for (i in 1..totalDayOfThisMonth) {
            mDayList.add(
                CalendarDateBean(
                    mYear.toString(),
                    mMonth.toString(),
                    i.toString(),
                    CalendarUtil.solarToLunar(mYear, mMonth, i),
                    CalendarUtil.solarToFestival(mYear, mMonth, i)
                )
            )
        }
        mCalendarDateAdapter = CalendarAdapter(mDayList, calendar)
        mBookCalenderRv.adapter = mCalendarDateAdapter
    }

    override fun initData() {

    }

}
