/*
 * Tip screen showing getTip's text, with a button that only closes it. Subclasses change the
 * message by overriding getTip, which onCreate reads after the layout is set.
 */
package com.velvonex.plugin.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.velvonex.sdk.mkt.R;

public class LoginFailTipActivity extends Activity {

    protected String getTip() {
        return "登录连续失败多次，请稍后再试";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_tip);
        ((TextView) findViewById(R.id.jh_tip_text)).setText(getTip());
        findViewById(R.id.jh_tip_button).setOnClickListener(v -> finish());
    }
}
