/*
 * Runs work on a shared cached thread pool, which creates threads when needed and reuses idle
 * ones. runOnUiThread posts work to the main thread through a Handler on the main Looper, which is
 * how HttpHelperUtils delivers its callbacks.
 */
package com.velvonex.base.utils;

import android.os.*;

import java.util.concurrent.*;

public class ThreadPoolUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
