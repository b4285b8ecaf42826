/*
 * Reuses the failure tip screen with a message about repeated wrong account details.
 */
package com.velvonex.plugin.login.ui;

public class AccountInfoErrorTipActivity extends LoginFailTipActivity {

    @Override
    protected String getTip() {
        return "账号或密码多次输入错误，请确认后再登录";
    }
}
