package com.hg.grzj.widget.calendarview.bean

/**
 * A cell of the time-period calendar: like CalendarDateBean, plus type, its place in a picked
 * period (-1 none; the other values are set by TimePeriodCalendarView).
 */
class TimePeriodCalendarDateBean(
    val year: Int,
    val month: Int,
    val day: Int,
    val lunar: String,
    val festival: String,
    var type: Int
)
