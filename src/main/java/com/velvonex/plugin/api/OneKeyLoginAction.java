/*
 * Runs carrier one-tap login: it asks for phone-state permission, gets a carrier token and sends
 * it to the server. It falls back to the regular login screen when the permission is refused or no
 * token comes back. The server's status code and a User, never null, go to
 * AccountAction.handlerResult.
 */
package com.velvonex.plugin.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.carrier.auth.CarrierAuth;
import com.velvonex.base.bean.User;
import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.plugin.login.base.BaseAction;
import com.velvonex.plugin.login.ui.LoginIndexActivity;

import java.util.List;

public class OneKeyLoginAction extends BaseAction {
    private static OneKeyLoginAction instance;

    public static OneKeyLoginAction getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginAction();
        }
        return instance;
    }

    public void openLoginAuth(Context context) {
        // context must be an Activity for the cast.
        requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionListener() {
            @Override
            public void onGranted() {
                String token = CarrierAuth.getToken(context);
                // Without a token there is no server call, and the regular login screen opens
                // instead.
                if (token == null) {
                    openLoginIndex();
                    return;
                }
                HttpHelperUtils.oneKeyLogin(token, result -> {
                    User user = result.getData();
                    // An empty User is passed when data is null, as after a network failure, so
                    // handlerResult never receives null.
                    AccountAction.getInstance().handlerResult(result.getStatusCode(), user == null ? new User() : user);
                });
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                openLoginIndex();
            }
        });
    }

    private void openLoginIndex() {
        AccountAction.getInstance().startActivity(new Bundle(), LoginIndexActivity.class);
    }
}
