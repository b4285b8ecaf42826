/*
 * Register screen prefilled from the User serialized under USER in action_params, so confirming
 * registers those details through the parent's onClick.
 */
package com.velvonex.plugin.login.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.velvonex.base.bean.User;
import com.velvonex.sdk.mkt.R;

public class QuickAccountActivity extends AccountRegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, since it sets the layout that holds the fields filled
        // below.
        super.onCreate(savedInstanceState);
        User user = (User) getIntent().getBundleExtra("action_params").getSerializable("USER");
        ((TextView) findViewById(R.id.jh_user_name)).setText(user.getUserName());
        ((TextView) findViewById(R.id.jh_password)).setText(user.getPassword());
    }
}
