package com.example.timelibrary

/** The confirmed pick of a CalendarSelectView: one day, or a first and a last day. */
interface ConfirmSelectDateCallback {
    fun selectSingleDate(timeEntity: DayTimeEntity)

    fun selectMultDate(startTimeEntity: DayTimeEntity, endTimeEntity: DayTimeEntity)
}
