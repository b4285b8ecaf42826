/*
 * Runs a named callback later on the main thread. add stores it under its action name and posts a
 * task that removes and runs whatever is registered under that name when the task runs. A second
 * add with the same name replaces the first, so the first posted task runs the newer callback and
 * the second finds nothing.
 */
package com.velvonex.base.utils;

import java.util.*;

public class ActionBus {
    private static final ActionBus instance = new ActionBus();
    private final Map<String, OnActionCallBack> mActions = new HashMap<>();

    public interface OnActionCallBack {
        void onEvent();
    }

    public static ActionBus getInstance() {
        return instance;
    }

    public synchronized void add(String action, OnActionCallBack callBack) {
        mActions.put(action, callBack);
        ThreadPoolUtil.runOnUiThread(() -> {
            OnActionCallBack pending;
            synchronized (ActionBus.this) {
                pending = mActions.remove(action);
            }
            if (pending != null) {
                pending.onEvent();
            }
        });
    }
}
