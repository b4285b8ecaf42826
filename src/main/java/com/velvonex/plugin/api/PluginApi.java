/*
 * Public entry points the game calls, most of them passing straight to AccountAction or
 * PermissionsAction. init must run first: it sets the global context, gives the activity to
 * AccountAction, then fetches the server configuration. When the reply arrives on the main thread,
 * init caches each section and starts the permission flow. The host activity must forward
 * onResume, onActivityResult, onConfigurationChanged and onRequestPermissionsResult here.
 */
package com.velvonex.plugin.api;

import android.app.Activity;
import android.content.*;

import com.velvonex.base.bean.*;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.utils.*;
import com.velvonex.core.permission.PermissionsAction;
import com.velvonex.plugin.callback.*;

public class PluginApi {
    public static void init(Activity activity, PermissionsAction.OnPermissionsCallback callback) {
        // Must come before the network call, because MetaInfo reads the server URL through
        // ContextUtil.
        ContextUtil.init(activity);
        AccountAction.getInstance().setGameContext(activity);
        HttpHelperUtils.init(result -> {
            ConfigInfo configInfo = result.getData();
            // On failure data is null and nothing is cached, but the permission request below
            // still runs.
            if (configInfo != null) {
                // Each section is stored under its own class name, so
                // SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class) reads that
                // section back on its own.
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
        // Every permission result goes to both the general permission flow and the one-tap login
        // handler.
        PermissionsAction.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        AccountAction.getInstance().onOneKeyRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
