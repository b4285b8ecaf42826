/*
 * Login-flow callbacks: success carries an authorization code, failure carries a numeric code and
 * a message, and registration has its own success and failure calls.
 */
package com.velvonex.plugin.callback;

public interface LoginListener {
    void onLoginSuccess(String authorizeCode);

    void onLoginFail(int code, String msg);

    void onRegisterSuccess();

    void onRegisterFail();
}
