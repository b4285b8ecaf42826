/*
 * Process-wide holder for the application context. init keeps getApplicationContext instead of the
 * Activity passed in, and get returns null until init has run.
 */
package com.velvonex.base.utils;

import android.content.Context;

public class ContextUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context get() {
        return sContext;
    }
}
