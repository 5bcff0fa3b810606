/*
 * Builds a date picker in code: a title line, a header with previous and next arrows around the
 * month label, a weekday row, a seven-column day grid and a confirm button. page holds the shown
 * month, kept on its first day; the arrows shift it by one month and call refresh, which rebuilds
 * the label, the title and every cell from page, start and end. Taps on a day go through
 * onDayClick, which updates start and end and refreshes. Confirm hands one day or the range to the
 * callback, and all day comparisons use key().
 */
package com.example.timelibrary

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar

/**
 * A date-range picker: a month page (with previous / next month), where the first tap picks the
 * first day and the second the last day (taps in the other order are swapped; a third tap starts
 * again). "确定" reports one day or the range to the callback.
 */
class CalendarSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * accent marks the first and last day and the confirm button; rangeColor fills only the days
     * strictly between them.
     */
    private val accent = Color.parseColor("#3A71FF")
    private val rangeColor = Color.parseColor("#D6EBFF")

    private val monthTv = TextView(context)
    private val timeTitleTv = TextView(context)
    private val dayGrid = GridLayout(context)
    /**
     * Pinned to day 1 in init, so DAY_OF_WEEK in refresh is the weekday of the first of the month
     * and adding months keeps it on day 1.
     */
    private val page = Calendar.getInstance()
    /**
     * null means not picked yet; end is set only while start is set, and onDayClick keeps
     * key(start) no greater than key(end).
     */
    private var start: DayTimeEntity? = null
    private var end: DayTimeEntity? = null
    private var callback: ConfirmSelectDateCallback? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        page.set(Calendar.DAY_OF_MONTH, 1)

        timeTitleTv.gravity = Gravity.CENTER
        timeTitleTv.setPadding(0, dp(10), 0, dp(4))
        timeTitleTv.setTextColor(Color.parseColor("#333333"))
        addView(timeTitleTv)

        val header = LinearLayout(context)
        header.gravity = Gravity.CENTER_VERTICAL
        header.addView(textView("<", Color.parseColor("#666666")).apply {
            // Calendar.add rolls the year over, e.g. January 2024 minus one month gives December
            // 2023.
            setOnClickListener { page.add(Calendar.MONTH, -1); refresh() }
        }, LayoutParams(dp(48), dp(44)))
        monthTv.gravity = Gravity.CENTER
        monthTv.setTextColor(Color.parseColor("#333333"))
        monthTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        header.addView(monthTv, LayoutParams(0, dp(44), 1f))
        header.addView(textView(">", Color.parseColor("#666666")).apply {
            setOnClickListener { page.add(Calendar.MONTH, 1); refresh() }
        }, LayoutParams(dp(48), dp(44)))
        addView(header)

        val week = LinearLayout(context)
        // Starts on Sunday, to match blanks = DAY_OF_WEEK - 1 in refresh, where Calendar.SUNDAY is
        // 1.
        for (name in arrayOf("日", "一", "二", "三", "四", "五", "六")) {
            week.addView(textView(name, Color.parseColor("#999999")), LayoutParams(0, dp(32), 1f))
        }
        addView(week)

        dayGrid.columnCount = 7
        addView(dayGrid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val confirm = textView("确定", Color.WHITE)
        confirm.setBackgroundColor(accent)
        confirm.setOnClickListener { confirm() }
        addView(confirm, LayoutParams(LayoutParams.MATCH_PARENT, dp(44)).apply { setMargins(dp(16), dp(10), dp(16), dp(10)) })

        // Runs last, once every view it fills has been added.
        refresh()
    }

    /** Whether the line showing the picked first and last day is shown. */
    fun setistitleTimeShow(show: Boolean) {
        timeTitleTv.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setConfirmCallback(callback: ConfirmSelectDateCallback?) {
        this.callback = callback
    }

    /**
     * Does nothing until a first day is picked; no last day, or a last day equal to the first, is
     * reported as a single day.
     */
    private fun confirm() {
        val first = start ?: return
        val last = end
        if (last == null || key(last) == key(first)) {
            callback?.selectSingleDate(first)
        } else {
            callback?.selectMultDate(first, last)
        }
    }

    private fun onDayClick(day: DayTimeEntity) {
        val first = start
        // No first day yet, or a full range already picked: this tap starts a new range.
        if (first == null || end != null) {
            start = day
            end = null
        } else if (key(day) < key(first)) {
            start = day
            end = first
        } else {
            // The same day tapped twice sets end equal to start, which confirm reports as one day.
            end = day
        }
        refresh()
    }

    private fun refresh() {
        val year = page.get(Calendar.YEAR)
        val month = page.get(Calendar.MONTH)
        monthTv.text = "${year}年${month + 1}月"
        timeTitleTv.text = "${start?.let { format(it) } ?: "开始日期"} 至 ${end?.let { format(it) } ?: "结束日期"}"
        dayGrid.removeAllViews()
        // Empty cells before day 1, e.g. a month whose 1st is a Wednesday (DAY_OF_WEEK 4) gets 3.
        val blanks = page.get(Calendar.DAY_OF_WEEK) - 1
        val days = page.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Screen width minus this view's padding, so the seven cells fill the row only when the
        // view spans the whole screen.
        val cellWidth = (resources.displayMetrics.widthPixels - paddingLeft - paddingRight) / 7
        for (i in 0 until blanks + days) {
            val cell = if (i < blanks) {
                TextView(context)
            } else {
                // Day number from the cell index, e.g. with 3 blanks, index 3 is day 1.
                val day = DayTimeEntity(year, month, i - blanks + 1)
                textView(day.day.toString(), Color.parseColor("#333333")).apply {
                    val k = key(day)
                    val s = start?.let { key(it) }
                    val e = end?.let { key(it) }
                    // Cells are new objects on each refresh, so picked days are matched by key,
                    // not by identity.
                    if (k == s || k == e) {
                        setBackgroundColor(accent)
                        setTextColor(Color.WHITE)
                    } else if (s != null && e != null && k > s && k < e) {
                        setBackgroundColor(rangeColor)
                    }
                    setOnClickListener { onDayClick(day) }
                }
            }
            dayGrid.addView(cell, GridLayout.LayoutParams().apply {
                width = cellWidth
                height = dp(40)
            })
        }
    }

    /**
     * Gives a number whose order is calendar order, e.g. 15 March 2024 (month 2) gives 20240215;
     * month stays below 12 and day below 100, so fields never overlap.
     */
    private fun key(day: DayTimeEntity): Int = day.year * 10000 + day.month * 100 + day.day

    /**
     * Adds 1 to the 0-based month, e.g. month 2 prints as 3.
     */
    private fun format(day: DayTimeEntity): String = "${day.year}-${day.month + 1}-${day.day}"

    private fun textView(text: String, color: Int): TextView {
        val view = TextView(context)
        view.text = text
        view.gravity = Gravity.CENTER
        view.setTextColor(color)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        return view
    }

    /**
     * Converts dp to pixels for the current density and drops the fraction.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
