/*
 * Global debounce: isFastCall returns true for any call within 1000 ms of the last accepted call,
 * and only accepted calls reset the clock. Calls at T, T+600 ms and T+1100 ms return false, true
 * and false.
 */
package com.velvonex.base.utils;

import android.os.SystemClock;

public class LimitFastCallUtil {
    private static long sLastCallTime;

    public static synchronized boolean isFastCall() {
        long now = SystemClock.elapsedRealtime();
        if (sLastCallTime != 0 && now - sLastCallTime < 1000) {
            return true;
        }
        sLastCallTime = now;
        return false;
    }
}
