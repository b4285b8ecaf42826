/*
 * First login screen, with quick game, account login, phone login, register and two protocol
 * links. Register opens account registration only when getRegisterWay returns 1, and otherwise
 * falls back to a quick game. The protocol links pass flag 1 or 2 with a stored URL to
 * openProtocol.
 */
package com.velvonex.plugin.login.ui;

import android.os.Bundle;
import android.view.View;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.plugin.login.base.BaseAccountActivity;
import com.velvonex.sdk.mkt.R;

public class LoginIndexActivity extends BaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_login_index);
        setOnClick(R.id.jh_quick_game, R.id.jh_account_login, R.id.jh_phone_login, R.id.jh_register,
                R.id.jh_user_protocol, R.id.jh_privacy_protocol);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read on every click, even for buttons that don't use it; the protocol branches need the
        // URL config to be stored already.
        ConfigInfo.UrlInfo urlInfo = SharedPreferencesHelper.getObject(ConfigInfo.UrlInfo.class);
        if (id == R.id.jh_quick_game) {
            // In the tests this requests storage permission with code 1000. Once it is granted,
            // the account image is saved, register and then success are reported, and the screen
            // finishes.
            quickGame();
        } else if (id == R.id.jh_account_login) {
            jumpToAccountLoginActivity();
        } else if (id == R.id.jh_phone_login) {
            jumpToPhoneLoginActivity();
        } else if (id == R.id.jh_register) {
            // Any register way other than 1 makes this button act exactly like quick game.
            if (getRegisterWay() == 1) {
                jumpToAccountRegisterActivity();
            } else {
                quickGame();
            }
        } else if (id == R.id.jh_user_protocol) {
            openProtocol(1, urlInfo.getUserProtocolUrl());
        } else if (id == R.id.jh_privacy_protocol) {
            openProtocol(2, urlInfo.getPrivacyProtocolUrl());
        }
    }
}
