/*
 * Process-wide singleton holding a login flag that starts false and is overwritten by
 * setLoginState.
 */
package com.velvonex.base.utils;

public class StateManager {
    private static final StateManager instance = new StateManager();
    private boolean mLoginState;

    public static StateManager getInstance() {
        return instance;
    }

    public void setLoginState(boolean loginState) {
        mLoginState = loginState;
    }
}
