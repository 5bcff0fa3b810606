package com.hg.grzj.widget.calendarview.bean

import java.io.Serializable

/**
 * A period picked on the time-period calendar: the grid positions of its first and last cell
 * (movePos: the last position a drag reached), its first and last day as yyyy-MM-dd and as
 * numbers (month 0-based).
 */
class SelectPeriodBean : Serializable {
    var start = 0
    var end = 0
    var movePos = 0
    var startTime = ""
    var endTime = ""
    var year = 0
    var month = 0
    var day = 0
    var endYear = 0
    var endMonth = 0
    var endDay = 0
}
