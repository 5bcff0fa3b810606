package com.hg.grzj.other;

import android.os.SystemClock;

/**
 * Tells whether a press follows the previous one closely enough to count as a double press.
 */
public final class DoubleClickHelper {

    private static final long INTERVAL = 1500;
    private static long sLastTime;

    private DoubleClickHelper() {}

    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (sLastTime != 0 && now - sLastTime < INTERVAL) {
            sLastTime = 0;
            return true;
        }
        sLastTime = now;
        return false;
    }
}
