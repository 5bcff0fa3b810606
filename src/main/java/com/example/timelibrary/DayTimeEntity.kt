package com.example.timelibrary

/** A day picked on CalendarSelectView: year, month (0-based, as java.util.Calendar) and day. */
class DayTimeEntity(var year: Int, var month: Int, var day: Int)
