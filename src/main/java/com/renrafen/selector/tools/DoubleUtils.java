/*
 * Reports a repeated click by comparing the clock with one static timestamp shared by every
 * caller.
 */
package com.renrafen.selector.tools;

import android.os.SystemClock;

/**
 * 防止连续点击：距上次点击不足 800 毫秒视为重复点击（时钟比上次还早，即重新开机后，不算）
 */
public class DoubleUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now >= lastClickTime && now - lastClickTime < 800;
        // Only accepted clicks move the timestamp, so taps at 0, 500 and 1000 ms are accepted,
        // rejected and accepted.
        if (!fast) lastClickTime = now;
        return fast;
    }
}
