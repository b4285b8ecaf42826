/*
 * Called once a logout has finished.
 */
package com.velvonex.plugin.callback;

public interface LogoutListener {
    void onLogoutSuccess();
}
