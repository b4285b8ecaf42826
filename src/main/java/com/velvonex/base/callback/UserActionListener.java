/*
 * Receiver for actions raised from WebView script; JsImplManager.openCoupon calls each subscribed
 * listener.
 */
package com.velvonex.base.callback;

public interface UserActionListener {
    void openCoupon();
}
