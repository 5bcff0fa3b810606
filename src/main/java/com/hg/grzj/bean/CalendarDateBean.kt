package com.hg.grzj.bean

import java.io.Serializable

/**
 * One cell of a month calendar: year, month and day as text ("-1" for the blank cells before the
 * first day), the lunar day and the festival of that day.
 */
class CalendarDateBean(
    var year: String,
    var month: String,
    var day: String,
    var lunarDay: String,
    var festival: String
) : Serializable {
    var isSelect: Boolean = false
}
