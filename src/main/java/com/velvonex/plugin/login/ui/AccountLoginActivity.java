/*
 * Username-and-password login screen. The login button builds a type-1 User from the two fields,
 * logs the way with loginWayEvent(2, 1) and passes the user to accountLogin. The other buttons
 * switch to registration, phone login or one-key login.
 */
package com.velvonex.plugin.login.ui;

import android.os.Bundle;
import android.view.View;

import com.velvonex.base.bean.*;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.plugin.login.base.BaseAccountActivity;
import com.velvonex.sdk.mkt.R;

public class AccountLoginActivity extends BaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_account_login);
        setOnClick(R.id.jh_login, R.id.jh_register, R.id.jh_phone_login, R.id.jh_one_key_login);
        // The one-key button's visibility is read from the stored switch config once, at creation,
        // so a later config change shows only on a new screen.
        findViewById(R.id.jh_one_key_login).setVisibility(
                SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class).isShowOneKeyLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jh_login) {
            User user = new User();
            user.setUserType(1);
            user.setUserName(textOf(R.id.jh_user_name));
            user.setPassword(textOf(R.id.jh_password));
            // Phone login passes (2, 2), so the second argument is what tells the two ways apart.
            loginWayEvent(2, 1);
            accountLogin(user);
        } else if (id == R.id.jh_register) {
            jumpToAccountRegisterActivity();
        } else if (id == R.id.jh_phone_login) {
            jumpToPhoneLoginActivity();
        } else if (id == R.id.jh_one_key_login) {
            backToOneKeyLogin();
        }
    }
}
