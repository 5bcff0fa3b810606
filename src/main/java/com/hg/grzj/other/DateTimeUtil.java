/*
 * Formats Date values as day, month, or Chinese month strings.
 */
package com.hg.grzj.other;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates picked in the app.
 */
public final class DateTimeUtil {

    private DateTimeUtil() {}

    /** e.g. 2024-03-05 */
    public static String getYMDTimeStr(Date date) {
        // Each call builds its own formatter, so threads share no SimpleDateFormat state.
        // Locale.CHINA keeps the output the same on every device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** e.g. 2024-03 */
    public static String getYMTimeStr(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(date);
    }

    /** e.g. 2024年03月 */
    public static String getYMTimeStrChina(Date date) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(date);
    }
}
