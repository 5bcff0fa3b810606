package com.hg.grzj.widget.calendarview.bean

/**
 * A cell of a month grid: year, month (0-based) and day, 0 for the blank cells before the first
 * day, with the lunar day and festival labels.
 */
class CalendarDateBean(
    val year: Int,
    val month: Int,
    val day: Int,
    val lunar: String,
    val festival: String
)
