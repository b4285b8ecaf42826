/*
 * Bridge object for WebView script: native listeners subscribe, and when page script calls
 * openCoupon, each subscriber's openCoupon runs. The list is copy-on-write, so a listener can
 * unsubscribe during the loop without breaking iteration.
 */
package com.velvonex.base.webview;

import android.webkit.JavascriptInterface;

import com.velvonex.base.callback.UserActionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsImplManager {
    private static JsImplManager instance;
    private final List<UserActionListener> mListeners = new CopyOnWriteArrayList<>();

    public static JsImplManager getInstance() {
        if (instance == null) {
            instance = new JsImplManager();
        }
        return instance;
    }

    public void subscribe(UserActionListener listener) {
        // Duplicates are skipped, so a listener runs once per event.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unSubscribe(UserActionListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The annotation exposes this method to page script; WebView calls it on its own background
     * thread, not on the main thread.
     */
    @JavascriptInterface
    public void openCoupon() {
        for (UserActionListener listener : mListeners) {
            listener.openCoupon();
        }
    }
}
