/*
 * Current Unix time in whole seconds, truncated and narrowed to int.
 */
package com.velvonex.base.utils;

public class TimeUtil {
    public static int unixTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
