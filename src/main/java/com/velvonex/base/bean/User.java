/*
 * Account record exchanged with the server and cached on the device: Gson fills it from login
 * replies, and UserDao serialises the whole object into its data column. Because it implements
 * Serializable, it can also be put into a Bundle or Intent.
 */
package com.velvonex.base.bean;

import java.io.Serializable;

public class User implements Serializable {
    private String userId;
    private String userName;
    private String phoneNumber;
    private String password;
    private String authorizeCode;
    /**
     * Only a setter exists, but Gson still writes this field into the JSON that UserDao stores.
     */
    private String accessToken;
    private int userType;
    /**
     * Gson leaves this false when a reply omits it.
     */
    private boolean register;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }
}
