/*
 * Sends the typed username and password to the register call behind a loading dialog. Status 9
 * passes the returned user to AccountAction and closes the screen. Any other status shows the
 * server message and reports that status with an empty User.
 */
package com.velvonex.plugin.login.ui;

import android.os.Bundle;
import android.view.View;

import com.velvonex.base.bean.User;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.plugin.login.base.BaseAccountActivity;
import com.velvonex.sdk.mkt.R;

public class AccountRegisterActivity extends BaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_account_register);
        setOnClick(R.id.jh_confirm);
    }

    @Override
    public void onClick(View v) {
        showMyDialog();
        HttpHelperUtils.accountRegister(textOf(R.id.jh_user_name), textOf(R.id.jh_password), responseResult -> {
            hideMyDialog();
            int statusCode = responseResult.getStatusCode();
            if (statusCode == 9) {
                // In the register test, a first register gives the register and success callbacks.
                action.handlerResult(statusCode, responseResult.getData());
                finish();
            } else {
                // A repeat with the same details lands here and reports registerFail.
                showToast(responseResult.getMessage());
                action.handlerResult(statusCode, new User());
            }
        });
    }
}
