/*
 * Shows the current month as a seven-column grid of day cells in a bottom-anchored dialog and
 * reports the day the user taps. onCreate fills mDayList once: first blank placeholder cells up to
 * the month's starting column, then one CalendarDateBean per day with its lunar and festival text
 * from CalendarUtil. PersonCalendarAdapter draws that list. A tap on a day after today shows a
 * toast and leaves the dialog open. Any other tap goes to the SelectDateListener and then closes
 * the dialog.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.bean.CalendarDateBean
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.ui.adapter.PersonCalendarAdapter
import com.hjq.toast.ToastUtils
import java.util.Calendar

class PersonCalenderDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private var mContext: Context
    private val mCalendarRv by lazy { findViewById<RecyclerView>(R.id.calendar_rv) }
    private val mCalendarLeftTv by lazy { findViewById<TextView>(R.id.calendar_date_left_tv) }
    private val mCalendarRightTv by lazy { findViewById<TextView>(R.id.calendar_date_right_tv) }
    private val mCalendarDateTv by lazy { findViewById<TextView>(R.id.calendar_date_tv) }
    private val mCalendaTitleTv by lazy { findViewById<TextView>(R.id.calendar_title_tv) }
    private var mYear = 1
    private var mMonth = 1
    private lateinit var mDayList: ArrayList<CalendarDateBean>
    private lateinit var mSelectDayList: ArrayList<CalendarDateBean>
    private lateinit var mCalendarDateAdapter: PersonCalendarAdapter
    private lateinit var calendar: Calendar
    /**
     * Must be set before the user taps a day, because the click handler dereferences it with !!.
     */
    private var mListener: SelectDateListener? = null

    fun setListener(listener: SelectDateListener?) {
        mListener = listener
    }


    init {
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_person_calendar)
        mDayList = ArrayList()
        mSelectDayList = ArrayList()
        calendar = Calendar.getInstance()
        mYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added to get a month from 1 to 12.
        mMonth = calendar.get(Calendar.MONTH) + 1

        // Seven columns hold one week per row, so the placeholder count decides which column day 1
        // lands in.
        mCalendarRv.layoutManager = GridLayoutManager(mContext, 7)

        mCalendarDateTv.text = "${mYear}年${mMonth}月"


        // Placeholder cells before the first day of the month
        val monthOneDayWeek = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
        if (monthOneDayWeek > 0) {
            var i = 0
            do {
                mDayList.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
                i++
            } while (i < monthOneDayWeek)
        }

        val monthLastDay = CalendarUtil.getMonthLastDay(mYear, mMonth)
        // ++i runs before solarToLunar and solarToFestival read i, so all three get the same day.
        // For a 30-day month this adds beans for days 1 through 30.
        if (monthLastDay > 0) {
            var i = 0
            do {
                mDayList.add(
                    CalendarDateBean(
                        mYear.toString(),
                        mMonth.toString(),
                        (++i).toString(),
                        CalendarUtil.solarToLunar(mYear, mMonth, i),
                        CalendarUtil.solarToFestival(mYear, mMonth, i)
                    )
                )
            } while (i < monthLastDay)
        }

        mCalendarDateAdapter = PersonCalendarAdapter(mDayList, calendar)
        mCalendarRv.adapter = mCalendarDateAdapter

        mCalendarDateAdapter.setOnItemClickListener { adapter, view, position ->
            if (CalendarUtil.isNextDay(mCalendarDateAdapter.data[position] as CalendarDateBean)) {
                ToastUtils.show("您不能选择今天之后的日子")
                return@setOnItemClickListener
            }
            mListener!!.select(mCalendarDateAdapter.data[position] as CalendarDateBean)
            dismiss()
        }

        findViewById<ImageView>(R.id.calendar_date_close_tv).setOnClickListener {
            dismiss()
        }

        // The attributes are changed on a copy and assigned back, so the window picks up the
        // bottom gravity and full width.
        val window = window!!

        //Window set
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window.setWindowAnimations(R.style.DialogAnimations)

        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }


    interface SelectDateListener {
        fun select(mBean: CalendarDateBean)
    }
}
