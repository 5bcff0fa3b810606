package com.hg.grzj.other;

import com.hg.grzj.bean.CalendarDateBean;

import java.util.Calendar;

/**
 * Month grids of the calendars: months are 1-12 and weeks start on Sunday.
 */
public final class CalendarUtil {

    private CalendarUtil() {}

    /** Blank cells before day 1: 0 when the month starts on a Sunday, 6 on a Saturday. */
    public static int getMonthOneDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** Number of days in the month. */
    public static int getMonthLastDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The lunar day name. No lunar calendar table is part of the app, so there is none to show:
     * always "" (the cell then shows only the day number, or the festival).
     */
    public static String solarToLunar(int year, int month, int day) {
        return "";
    }

    /** The fixed-date (solar) festival of the day, or "". */
    public static String solarToFestival(int year, int month, int day) {
        switch (month * 100 + day) {
            case 101: return "元旦";
            case 214: return "情人节";
            case 308: return "妇女节";
            case 312: return "植树节";
            case 501: return "劳动节";
            case 504: return "青年节";
            case 601: return "儿童节";
            case 701: return "建党节";
            case 801: return "建军节";
            case 910: return "教师节";
            case 1001: return "国庆节";
            case 1225: return "圣诞节";
            default: return "";
        }
    }

    /** Whether the cell's date is after today (blank cells, holding "-1", are not). */
    public static boolean isNextDay(CalendarDateBean bean) {
        try {
            int year = Integer.parseInt(bean.getYear());
            int month = Integer.parseInt(bean.getMonth());
            int day = Integer.parseInt(bean.getDay());
            Calendar today = Calendar.getInstance();
            int picked = year * 10000 + month * 100 + day;
            int now = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
            return picked > now;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The current year. */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
