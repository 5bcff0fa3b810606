/*
 * Shows one month as a seven-column grid of days at the bottom of the screen, lets the user step
 * month by month and pick one day no later than today, and returns that pick through
 * OnSelectDateListener on confirm. onCreate builds the current month, creates the adapter and
 * wires every click handler. setSelectDateList rebuilds the grid for a preset date's month and
 * marks matching days. Both methods and the arrow buttons share mYear, mMonth, mDayList and
 * mSelectDayList, and each fills the grid the same way: blank cells first, then one bean per day.
 * setSelectDateList reads mCalendarAdapter and the lazy views, so it must run after onCreate.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.bean.CalendarDateBean
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.ui.adapter.CalendarAdapter
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils
import java.util.ArrayList
import java.util.Calendar

class SingleCalendarDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * The lazy lookups only find views once setContentView in onCreate has run; touching them
     * earlier yields no view.
     */
    private val mCalendarRv: RecyclerView by lazy { findViewById<RecyclerView>(R.id.single_calendar_rv) }
    private val mCalendarLeftTv: TextView by lazy { findViewById<TextView>(R.id.single_calendar_date_left_tv) }
    private val mCalendarRightTv: TextView by lazy { findViewById<TextView>(R.id.single_calendar_date_right_tv) }
    private val mCalendarDateTv: TextView by lazy { findViewById<TextView>(R.id.single_calendar_date_tv) }
    private val mCalendaTitleTv: TextView by lazy { findViewById<TextView>(R.id.single_calendar_title_tv) }

    private var mContext = context

    /**
     * Displayed year and 1-based month, where January is 1; onCreate sets them to today, and the
     * arrow buttons and setSelectDateList change them.
     */
    private var mYear = 1
    private var mMonth = 1

    private lateinit var mListener: OnSelectDateListener
    private lateinit var mDayList: ArrayList<CalendarDateBean>
    /**
     * Passed to the listener on confirm; a grid tap resets it to exactly one bean, while
     * setSelectDateList adds one bean per matching date.
     */
    private lateinit var mSelectDayList: ArrayList<CalendarDateBean>
    private lateinit var mCalendarAdapter: CalendarAdapter
    private lateinit var calendar: Calendar

    /**
     * Call before a confirmed selection is possible, since reading an unset lateinit mListener
     * throws.
     */
    fun setListener(mListener: OnSelectDateListener) {
        this.mListener = mListener
    }

    /**
     * An empty list leaves the grid and mSelectDayList as they were and only triggers a redraw;
     * mCalendarAdapter must already exist, so call this after onCreate.
     */
    fun setSelectDateList(mDateList: ArrayList<CalendarDateBean>) {
        if (mDateList.size > 0) {
            mSelectDayList = ArrayList()
            mDayList = ArrayList()

            mYear = mDateList[0].year.toInt()
            mMonth = mDateList[0].month.toInt()

            mCalendarDateTv.text = "$mYear" + "年" + mMonth + "月"
            // Leading blank cells, e.g. a value of 3 adds three "-1" beans so day 1 lands in the
            // fourth column; the > 0 guard matters because a do-while runs its body once before
            // testing.
            val monthOneDayWeek = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
            if (monthOneDayWeek > 0) {
                var i = 0
                do {
                    i++
                    mDayList.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
                } while (i < monthOneDayWeek)
            }

            // Adds days 1 to monthLastDay, e.g. 30 gives 30 beans, each carrying its lunar text
            // and festival text.
            val monthLastDay = CalendarUtil.getMonthLastDay(mYear, mMonth)
            if (monthLastDay > 0) {
                var i = 0
                do {
                    i++
                    val s = mYear.toString()
                    val s1 = mMonth.toString()
                    val s2 = i.toString()
                    val s3 = CalendarUtil.solarToLunar(mYear, mMonth, i)
                    val s4 = CalendarUtil.solarToFestival(mYear, mMonth, i)
                    mDayList.add(CalendarDateBean(s, s1, s2, s3, s4))
                } while (i < monthLastDay)
            }

            // The adapter's data now holds the new month, which the matching loop below searches.
            mCalendarAdapter.setNewData(mDayList)
        }

        // Matches year, month and day as strings, so "-1" blanks never match, and dates outside
        // the shown month find nothing; setmPosition keeps the last match.
        if (mDateList.size > 0) {
            for (i in 0 until mDateList.size) {
                if (mCalendarAdapter.data.size > 0) {
                    for (j in 0 until mCalendarAdapter.data.size) {
                        if (mDateList[i].year.equals(mCalendarAdapter.data[j].year)) {
                            if (mDateList[i].month.equals(mCalendarAdapter.data[j].month)) {
                                if (mDateList[i].day.equals(mCalendarAdapter.data[j].day)) {
                                    mCalendarAdapter.setmPosition(j)
                                    mSelectDayList.add(mCalendarAdapter.data[j])
                                }
                            }
                        }
                    }

                }
            }
        }
        mCalendarAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_single_calendar)

        mDayList = ArrayList()
        mSelectDayList = ArrayList()
        calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so the +1 makes it 1-based like mMonth.
        mYear = calendar[Calendar.YEAR]
        mMonth = calendar[Calendar.MONTH] + 1

        // Seven columns give one week per row, which the leading blanks rely on.
        mCalendarRv.layoutManager = GridLayoutManager(mContext, 7)
        mCalendarDateTv.text = "$mYear" + "年" + mMonth + "月"
        val monthOneDayWeek = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
        if (monthOneDayWeek > 0) {
            var i = 0
            do {
                i++
                mDayList.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
            } while (i < monthOneDayWeek)
        }

        val monthLastDay = CalendarUtil.getMonthLastDay(mYear, mMonth)
        if (monthLastDay > 0) {
            var i = 0
            do {
                i++
                val s = mYear.toString()
                val s1 = mMonth.toString()
                val s2 = i.toString()
                val s3 = CalendarUtil.solarToLunar(mYear, mMonth, i)
                val s4 = CalendarUtil.solarToFestival(mYear, mMonth, i)
                mDayList.add(CalendarDateBean(s, s1, s2, s3, s4))
            } while (i < monthLastDay)
        }
        // The adapter is built on mDayList itself; the arrow handlers clear and refill that same
        // list before calling replaceData.
        mCalendarAdapter = CalendarAdapter(mDayList,calendar)
        mCalendarAdapter.openLoadAnimation(546)
        mCalendarRv.adapter = mCalendarAdapter

        mCalendarAdapter.setOnItemClickListener { adapter, _, position ->
            if (CalendarUtil.isNextDay(mCalendarAdapter.data[position])) {
                ToastUtils.show("您不能选择今天之后的日子")
                return@setOnItemClickListener
            }

            // A new list means only this day is kept; getSelectItem reads the item at the position
            // just set.
            mSelectDayList = ArrayList()
            mCalendarAdapter.setmPosition(position)
            mSelectDayList.add(mCalendarAdapter.getSelectItem()!!)
        }

        mCalendarLeftTv.setOnClickListener {
//            单选上个月
            mCalendarAdapter.setmPosition(-1)
            mDayList.clear()
            // Wraps across the year, e.g. January 2024 becomes December 2023.
            if (mMonth > 1) {
                mMonth -= 1
            } else {
                mYear -= 1
                mMonth = 12
            }

            val monthOneDayWeek = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
            if (monthOneDayWeek > 0) {
                var i = 0
                do {
                    i++
                    mDayList.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
                } while (i < monthOneDayWeek)
            }

            val monthLastDay = CalendarUtil.getMonthLastDay(mYear, mMonth)
            if (monthLastDay > 0) {
                var i = 0
                do {
                    i++
                    val s = mYear.toString()
                    val s1 = mMonth.toString()
                    val s2 = i.toString()
                    val s3 = CalendarUtil.solarToLunar(mYear, mMonth, i)
                    val s4 = CalendarUtil.solarToFestival(mYear, mMonth, i)

                    mDayList.add(CalendarDateBean(s, s1, s2, s3, s4))
                } while (i < monthLastDay)
            }

            mCalendarAdapter.replaceData(mDayList)
            mCalendarDateTv.text = "$mYear" + "年" + mMonth + "月"
        }

        mCalendarRightTv.setOnClickListener {
            mCalendarAdapter.setmPosition(-1)
            mDayList.clear()
            // Wraps forward, e.g. December 2023 becomes January 2024.
            if (mMonth < 12) {
                mMonth += 1
            } else {
                mMonth = 1
                mYear += 1
            }

            val monthOneDayWeek = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
            if (monthOneDayWeek > 0) {
                var i = 0
                do {
                    i++
                    mDayList.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
                } while (i < monthOneDayWeek)
            }

            val monthLastDay = CalendarUtil.getMonthLastDay(mYear, mMonth)
            if (monthLastDay > 0) {
                var i = 0
                do {
                    i++
                    val s = mYear.toString()
                    val s1 = mMonth.toString()
                    val s2 = i.toString()
                    val s3 = CalendarUtil.solarToLunar(mYear, mMonth, i)
                    val s4 = CalendarUtil.solarToFestival(mYear, mMonth, i)

                    mDayList.add(CalendarDateBean(s, s1, s2, s3, s4))
                } while (i < monthLastDay)
            }

            mCalendarAdapter.replaceData(mDayList)
            mCalendarDateTv.text = "$mYear" + "年" + mMonth + "月"
        }

        // With at least one selected day, this notifies the listener and closes; otherwise it only
        // shows a toast and the dialog stays open.
        findViewById<ShapeTextView>(R.id.single_calendar_confirm_st).setOnClickListener {
            if (null != mSelectDayList) {
                if (mSelectDayList.size > 0) {
                    mListener.selectDate(mSelectDayList)
                    dismiss()
                    return@setOnClickListener
                }
            }
            ToastUtils.show("请选择日期")
        }

        findViewById<ImageView>(R.id.single_calendar_date_close_tv).setOnClickListener { dismiss() }

        // Window setup follows setContentView: the dialog is anchored to the bottom, spans the
        // full width and can be cancelled by back or an outside tap.
        val window = window!!
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window.setWindowAnimations(R.style.DialogAnimations)
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
    }


    /**
     * Receives the selected beans; a grid tap yields one bean, and a preset from setSelectDateList
     * may yield several.
     */
    interface OnSelectDateListener {
        fun selectDate(mList: ArrayList<CalendarDateBean>)
    }
}
