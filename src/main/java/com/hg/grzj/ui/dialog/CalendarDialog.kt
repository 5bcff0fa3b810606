/*
 * Shows a bottom-anchored dialog with a seven-column month grid where the user picks days and gets
 * them back through OnSelectDateListener. Each grid is built the same way: blank placeholder beans
 * pad the first row, then one bean per day with lunar and festival text from CalendarUtil. The
 * arrow handlers rebuild mDayList for the previous or next month. mSelectDayList holds the chosen
 * beans alongside their isSelect flags, and while it is non-empty both arrows are disabled.
 * setSelectDateList uses views and the adapter made in onCreate, so it must be called after the
 * dialog has been created.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.bean.CalendarDateBean
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.ui.adapter.old.DateCalendarAdapter
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils
import java.util.Calendar

class CalendarDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {
    /**
     * Cells of the shown month: placeholders whose fields are all "-1", followed by one bean per
     * day in order.
     */
    private var mDayList: ArrayList<CalendarDateBean>? = null
    /**
     * Beans currently selected; click toggling keeps this list and each bean's isSelect flag in
     * step.
     */
    private var mSelectDayList: ArrayList<CalendarDateBean>? = null
    private val mCalendarRv by lazy { findViewById<RecyclerView>(R.id.calendar_rv) }
    private val mCalendarLeftTv by lazy { findViewById<TextView>(R.id.calendar_date_left_tv) }
    private val mCalendarRightTv by lazy { findViewById<TextView>(R.id.calendar_date_right_tv) }
    private val mCalendarDateTv by lazy { findViewById<TextView>(R.id.calendar_date_tv) }
    private val mCalendaTitleTv by lazy { findViewById<TextView>(R.id.calendar_title_tv) }
    private var mListener: OnSelectDateListener? = null
    private var mCalendarDateAdapter: DateCalendarAdapter? = null
    private var calendar: Calendar? = null
    /**
     * mYear and mMonth hold the shown month, with mMonth in 1..12 rather than the 0-based
     * Calendar.MONTH.
     */
    private var mYear = 1
    private var mMonth = 1
    private var mContext: Context? = context;

    interface OnSelectDateListener {
        fun selectDate(mList: ArrayList<CalendarDateBean>)
    }

    fun setListener(mListener: OnSelectDateListener) {
        this.mListener = mListener
    }

    /**
     * Rebuilds the grid for the month of the first entry only and marks matching days as selected.
     * Entries from other months match no cell and are not counted. An empty list only refreshes
     * the adapter. Calling this before onCreate hits a null adapter and throws.
     */
    fun setSelectDateList(mDateList: ArrayList<CalendarDateBean>) {
        if (mDateList.size > 0) {
            mSelectDayList = ArrayList()
            mDayList = ArrayList()
            mYear = mDateList[0].year.toInt()
            mMonth = mDateList[0].month.toInt()
            mCalendarDateTv!!.text = "${mYear}年${mMonth}月"
            val week = CalendarUtil.getMonthOneDayWeek(
                mYear, mMonth
            )
            // week is used as the count of leading placeholder cells; for example, 3 puts day 1 in
            // the fourth column.
            if (week > 0) {
                for (i in 0 until week) mDayList!!.add(
                    CalendarDateBean("-1", "-1", "-1", "-1", "-1")
                )
            }
            val days = CalendarUtil.getMonthLastDay(
                mYear, mMonth
            )
            if (days > 0) {
                for (i in 0 until days) mDayList!!.add(
                    CalendarDateBean(
                        mYear.toString(),
                        mMonth.toString(),
                        (i + 1).toString(),
                        CalendarUtil.solarToLunar(
                            mYear,
                            mMonth,
                            i + 1
                        ),
                        CalendarUtil.solarToFestival(
                            mYear,
                            mMonth,
                            i + 1
                        )
                    )
                )
            }
            // Locking the arrows keeps the preselected beans on the month being shown.
            if (mDateList.size > 0) {
                mCalendaTitleTv!!.text =
                    "请选择日期(共选择${mDateList.size}天)"
                mCalendarLeftTv!!.setTextColor(mContext!!.resources.getColor(R.color.color_999999))
                mCalendarRightTv!!.setTextColor(mContext!!.resources.getColor(R.color.color_999999))
                mCalendarLeftTv!!.isEnabled = false
                mCalendarRightTv!!.isEnabled = false
            } else {
                mCalendaTitleTv!!.text =
                    "请选择日期(可多选)"
                mCalendarLeftTv!!.setTextColor(mContext!!.resources.getColor(R.color.color_3A71FF))
                mCalendarRightTv!!.setTextColor(mContext!!.resources.getColor(R.color.color_3A71FF))
                mCalendarLeftTv!!.isEnabled = true
                mCalendarRightTv!!.isEnabled = true
            }
            mCalendarDateAdapter!!.setNewData(mDayList)
        }
        // Dates are matched by comparing year, month and day strings, so "-1" placeholders never
        // match. A date listed twice adds its bean to mSelectDayList twice.
        if (mDateList.size > 0) {
            for (i in 0 until mDateList.size) {
                if (mCalendarDateAdapter!!.data.size
                    > 0
                ) {
                    for (m in 0 until mCalendarDateAdapter!!.data.size) {
                        if (mDateList[i].year == (mCalendarDateAdapter!!.data[m] as CalendarDateBean).year && mDateList[i].month == (mCalendarDateAdapter!!.data[m] as CalendarDateBean).month && mDateList[i].day == (mCalendarDateAdapter!!.data[m] as CalendarDateBean).day) {
                            (mCalendarDateAdapter!!.data[m] as CalendarDateBean).isSelect = true
                            mSelectDayList!!.add(mCalendarDateAdapter!!.data[m] as CalendarDateBean)
                        }
                    }
                }
            }
            // Replaces the earlier title with the number of dates actually matched, which can be
            // lower than mDateList.size.
            mCalendaTitleTv!!.text =
                "请选择日期(共选择${mSelectDayList!!.size}天)"
        }
        // A full refresh is needed so every cell whose isSelect flag changed is redrawn.
        mCalendarDateAdapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_calendar)
        mDayList = ArrayList()
        mSelectDayList = ArrayList()
        calendar = Calendar.getInstance()
        mYear = calendar!!.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so January becomes 1 here.
        mMonth = (calendar!![Calendar.MONTH]) + 1
        // Seven columns, so each row of cells is one week.
        mCalendarRv!!.layoutManager = GridLayoutManager(mContext, 7)
        mCalendarDateTv!!.text = "${mYear}年${mMonth}月"
        val week = CalendarUtil.getMonthOneDayWeek(
            mYear, mMonth
        )
        if (week > 0) {
            for (i in 0 until week) mDayList!!.add(
                CalendarDateBean("-1", "-1", "-1", "-1", "-1")
            )
        }
        val days = CalendarUtil.getMonthLastDay(
            mYear, mMonth
        )
        if (days > 0) {
            for (i in 0 until days) mDayList!!.add(
                CalendarDateBean(
                    mYear.toString(),
                    mMonth.toString(),
                    (i + 1).toString(),
                    CalendarUtil.solarToLunar(
                        mYear,
                        mMonth,
                        i + 1
                    ),
                    CalendarUtil.solarToFestival(
                        mYear,
                        mMonth,
                        i + 1
                    )
                )
            )
        }
        // The adapter gets this same mDayList instance together with the current Calendar.
        mCalendarDateAdapter = DateCalendarAdapter(
            mDayList,
            calendar!!
        )
        mCalendarDateAdapter!!.openLoadAnimation(546)
        mCalendarRv!!.adapter = mCalendarDateAdapter
        // On a tap, the isNextDay check runs first, then the cell toggles between selected and
        // unselected.
        mCalendarDateAdapter!!.setOnItemClickListener { _, _, position ->
            if (CalendarUtil.isNextDay((mCalendarDateAdapter!!.data[position] as CalendarDateBean))) {
                ToastUtils.show("您不能选择今天之后的日子")
                return@setOnItemClickListener
            }
            if ((mCalendarDateAdapter!!.data[position] as CalendarDateBean).isSelect) {
                (mCalendarDateAdapter!!.data[position] as CalendarDateBean).isSelect =
                    false
                // The bean is removed by matching its date strings; only the first match is
                // removed before the loop stops.
                if (mSelectDayList!!.size > 0) {
                    for (i in 0 until mSelectDayList!!.size) {
                        if ((mCalendarDateAdapter!!.data[position] as CalendarDateBean).year == mSelectDayList!![i].year && (mCalendarDateAdapter!!.data[position] as CalendarDateBean).month == mSelectDayList!![i].month && (mCalendarDateAdapter!!.data[position] as CalendarDateBean).day == mSelectDayList!![i].day) {
                            mSelectDayList!!.removeAt(i)
                            break
                        }
                    }
                }
            } else {
                // An eighth selection is refused, but deselecting is always allowed, so the count
                // stays at seven or less.
                if (mSelectDayList!!.size >= 7) {
                    ToastUtils.show("最多只能选择七天")
                    return@setOnItemClickListener
                }
                (mCalendarDateAdapter!!.data[position] as CalendarDateBean).isSelect =
                    true
                mSelectDayList!!.add(mCalendarDateAdapter!!.data[position] as CalendarDateBean)
            }
            // Only the tapped cell is redrawn; the title and arrows are updated below.
            mCalendarDateAdapter!!.notifyItemChanged(position)
            // Any selection turns both arrows gray and disables them. Clearing the last one
            // restores the blue color and re-enables them, so selections never span months.
            if (mSelectDayList!!.size > 0) {
                mCalendaTitleTv!!.text =
                    "请选择日期(共选择${mSelectDayList!!.size}天)"
                mCalendarLeftTv!!.setTextColor(mContext!!.resources.getColor(R.color.color_999999))
                mCalendarRightTv!!.setTextColor(mContext!!.resources.getColor(R.color.color_999999))
                mCalendarLeftTv!!.isEnabled = false
                mCalendarRightTv!!.isEnabled = false
            } else {
                mCalendaTitleTv!!.text =
                    "请选择日期(可多选)"
                mCalendarLeftTv!!.setTextColor(mContext!!.resources.getColor(R.color.color_3A71FF))
                mCalendarRightTv!!.setTextColor(mContext!!.resources.getColor(R.color.color_3A71FF))
                mCalendarLeftTv!!.isEnabled = true
                mCalendarRightTv!!.isEnabled = true
            }
        }
        // Moves back one month and wraps at January, e.g. 2024/1 becomes 2023/12. The list is
        // cleared and rebuilt from scratch.
        mCalendarLeftTv!!.setOnClickListener {
            mDayList!!.clear()
            if (mMonth > 1) {
                mMonth--
            } else {
                mYear--
                mMonth = 12
            }
            val newWeek = CalendarUtil.getMonthOneDayWeek(
                mYear, mMonth
            )
            if (newWeek > 0) {
                for (i in 0 until newWeek) mDayList!!.add(
                    CalendarDateBean("-1", "-1", "-1", "-1", "-1")
                )
            }
            val newDays = CalendarUtil.getMonthLastDay(
                mYear, mMonth
            )
            if (newDays > 0) {
                for (i in 0 until newDays) mDayList!!.add(
                    CalendarDateBean(
                        mYear.toString(),
                        mMonth.toString(),
                        (i + 1).toString(),
                        CalendarUtil.solarToLunar(
                            mYear,
                            mMonth,
                            i + 1
                        ),
                        CalendarUtil.solarToFestival(
                            mYear,
                            mMonth,
                            i + 1
                        )
                    )
                )
            }
            // Hands the rebuilt list to the adapter. The header text is updated after it.
            mCalendarDateAdapter!!.replaceData(mDayList!!)
            mCalendarDateTv!!.text = "${mYear}年${mMonth}月"
        }
        mCalendarRightTv!!.setOnClickListener {
            mDayList!!.clear()
            // Moves forward one month and wraps at December, e.g. 2024/12 becomes 2025/1.
            if (mMonth < 12) {
                mMonth++
            } else {
                mMonth = 1
                mYear++
            }
            val newWeek = CalendarUtil.getMonthOneDayWeek(
                mYear, mMonth
            )
            if (newWeek > 0) {
                for (i in 0 until newWeek) mDayList!!.add(
                    CalendarDateBean("-1", "-1", "-1", "-1", "-1")
                )
            }
            val newDays = CalendarUtil.getMonthLastDay(
                mYear, mMonth
            )
            if (newDays > 0) {
                for (i in 0 until newDays) mDayList!!.add(
                    CalendarDateBean(
                        mYear.toString(),
                        mMonth.toString(),
                        (i + 1).toString(),
                        CalendarUtil.solarToLunar(
                            mYear,
                            mMonth,
                            i + 1
                        ),
                        CalendarUtil.solarToFestival(
                            mYear,
                            mMonth,
                            i + 1
                        )
                    )
                )
            }
            mCalendarDateAdapter!!.replaceData(mDayList!!)
            mCalendarDateTv!!.text = "${mYear}年${mMonth}月"
        }
        (findViewById<View>(R.id.calendar_confirm_st) as ShapeTextView).setOnClickListener {
            // Confirm requires at least one selected day. It calls the listener with the selection
            // list itself and then dismisses. If no listener was set, the !! throws.
            if (mSelectDayList != null) {
                if (mSelectDayList!!.size > 0) {
                    mListener!!.selectDate(mSelectDayList!!)
                    dismiss()
                    return@setOnClickListener
                }
            }
            // Reached when nothing is selected; the dialog stays open.
            ToastUtils.show("请选择日期")
        }
        (findViewById<View>(R.id.calendar_date_close_tv) as ImageView).setOnClickListener {
            dismiss()
        }
        // Window settings are applied after setContentView, so they take effect once the dialog is
        // shown.
        val window = window!!
        //外部是否可取消，默认为true
        setCancelable(true)
        //外部是否可触摸，默认为true
        setCanceledOnTouchOutside(true)
        window.setWindowAnimations(R.style.DialogAnimations)
        val attr = window.attributes
        // Together with MATCH_PARENT width, this makes the dialog a full-width panel along the
        // bottom of the screen.
        attr.gravity = Gravity.BOTTOM //显示在底部
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT //宽度充满屏幕
        window.attributes = attr
    }
}
