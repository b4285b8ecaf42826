package com.velvonex.plugin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Role;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.utils.ContextUtil;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.permission.PermissionsAction;
import com.velvonex.plugin.callback.LoginListener;
import com.velvonex.plugin.callback.LogoutListener;
public class PluginApi {
    public static void init(final Activity activity, final PermissionsAction.OnPermissionsCallback callback) {
        ContextUtil.init(activity);
        AccountAction.getInstance().setGameContext(activity);
        HttpHelperUtils.init(result -> {
            ConfigInfo configInfo = result.getData();
            if (configInfo != null) {
                SharedPreferencesHelper.save(configInfo.getSwitchInfo());
                SharedPreferencesHelper.save(configInfo.getUrlInfo());
                SharedPreferencesHelper.save(configInfo.getInitParamInfo());
                SharedPreferencesHelper.save(configInfo.getContactInfo());
            }
            PermissionsAction.getInstance().requestPermissions(activity, callback);
        });
    }

    public static void login(Context context, LoginListener loginListener) {
        AccountAction.getInstance().login(context, loginListener);
    }

    public static void logout(Context context, LogoutListener logoutListener) {
        AccountAction.getInstance().logout(context, logoutListener);
    }

    public static void setLogoutListener(LogoutListener listener) {
        AccountAction.getInstance().setLogoutListener(listener);
    }

    public static void reportRoleInfo(int type, Role role) {
        AccountAction.getInstance().reportRoleInfo(type, role);
    }

    public static void onLoginResponse(String userId, String accessToken) {
        AccountAction.getInstance().onLoginResponse(userId, accessToken);
    }

    public static void onResume() {
        AccountAction.getInstance().onResume();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AccountAction.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Context context) {
        AccountAction.getInstance().onConfigurationChanged(context);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsAction.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        AccountAction.getInstance().onOneKeyRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
