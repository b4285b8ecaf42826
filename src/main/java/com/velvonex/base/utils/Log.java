/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.velvonex.base.utils;

public class Log {
    public static void d(String msg) {
        android.util.Log.d("Velvonex", msg);
    }
}
