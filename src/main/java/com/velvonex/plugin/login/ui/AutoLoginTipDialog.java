/*
 * Greets a returning user by name and offers a button that dismisses the dialog and then calls the
 * switch-account listener. show starts a three-second timer on the main looper. If the button
 * already closed the dialog, the timed dismiss finds it gone and does nothing.
 */
package com.velvonex.plugin.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.*;
import android.widget.TextView;

import com.velvonex.base.bean.User;
import com.velvonex.sdk.mkt.R;

public class AutoLoginTipDialog extends Dialog {

    public interface OnSwitchAccountListener {
        void onSwitchAccount();
    }

    public AutoLoginTipDialog(Context context, User user, OnSwitchAccountListener listener) {
        super(context);
        setContentView(R.layout.jh_tip);
        ((TextView) findViewById(R.id.jh_tip_text)).setText("欢迎回来，" + user.getUserName());
        TextView switchButton = findViewById(R.id.jh_tip_button);
        switchButton.setText("切换账号");
        switchButton.setOnClickListener(v -> {
            dismiss();
            listener.onSwitchAccount();
        });
    }

    @Override
    public void show() {
        super.show();
        // The 3000 ms delay closes the dialog on its own if the player does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(() -> dismiss(), 3000);
    }
}
