/*
 * Phone-and-password login. The phone field fills both user name and phone number on a type-2
 * User, the way is logged with loginWayEvent(2, 2), and the user goes to accountLogin. The only
 * other registered button switches to the account screen.
 */
package com.velvonex.plugin.login.ui;

import android.os.Bundle;
import android.view.View;

import com.velvonex.base.bean.User;
import com.velvonex.plugin.login.base.BaseAccountActivity;
import com.velvonex.sdk.mkt.R;

public class PhoneLoginActivity extends BaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_phone_login);
        setOnClick(R.id.jh_login, R.id.jh_account_login);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jh_login) {
            User user = new User();
            user.setUserType(2);
            user.setUserName(textOf(R.id.jh_phone));
            // Copies the phone into the name, so both fields hold the same text.
            user.setPhoneNumber(user.getUserName());
            user.setPassword(textOf(R.id.jh_password));
            loginWayEvent(2, 2);
            accountLogin(user);
        } else {
            jumpToAccountLoginActivity();
        }
    }
}
