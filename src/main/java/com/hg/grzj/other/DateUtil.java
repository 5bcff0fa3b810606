package com.hg.grzj.other;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the server and the screens write them: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss".
 */
public final class DateUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {}

    /** Today, e.g. 2024-03-05. */
    public static String getMomentDate() {
        return format(Calendar.getInstance());
    }

    /** Tomorrow. */
    public static String getNextDate() {
        return daysFromToday(1);
    }

    /** Ten days from today. */
    public static String getTenDate() {
        return daysFromToday(10);
    }

    /** Midnight of a "yyyy-M-d" date in milliseconds, 0 when it cannot be read. */
    public static long getTime(String date) {
        return parse(date, DAY);
    }

    /** A "yyyy-MM-dd HH:mm:ss" time (or a bare date) in milliseconds, 0 when it cannot be read. */
    public static long getLongTime(String time) {
        long millis = parse(time, DAY_TIME);
        return millis != 0 ? millis : parse(time, DAY);
    }

    /** How long ago a time was, e.g. 刚刚, 5分钟前, 3小时前, 2天前; older than 30 days: the date. */
    public static String getTimeAgo(long millis) {
        if (millis <= 0) return "";
        long diff = System.currentTimeMillis() - millis;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) return "刚刚";
        if (diff < hour) return diff / minute + "分钟前";
        if (diff < day) return diff / hour + "小时前";
        if (diff < 30 * day) return diff / day + "天前";
        return new SimpleDateFormat(DAY, Locale.CHINA).format(millis);
    }

    /** The dates a user can pick: today and the 29 days after it. */
    public static List<String> forDate() {
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            dates.add(daysFromToday(i));
        }
        return dates;
    }

    private static String daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar);
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(calendar.getTime());
    }

    private static long parse(String text, String pattern) {
        if (text == null || text.isEmpty()) return 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
