/*
 * Callback pair for a permission request; the storage test shows onDenied firing on a refusal.
 */
package com.velvonex.plugin.login.base;

public interface BaseActionListener {
    void onGranted();

    void onDenied();
}
