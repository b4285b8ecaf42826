/*
 * Reads the simple-login and logo flags, the channel and the server URL from the app's manifest
 * meta-data. Each getter queries the package manager again through ContextUtil, so
 * ContextUtil.init must come first. When the lookup fails, an empty Bundle is used, so absent keys
 * yield false or null.
 */
package com.velvonex.base.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaInfo {

    private static Bundle metaData() {
        try {
            return ContextUtil.get().getPackageManager().getApplicationInfo(ContextUtil.get().getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static boolean openSimpleLogin() {
        return metaData().getBoolean("VELVONEX_SIMPLE_LOGIN");
    }

    public static boolean hasShowLogo() {
        return metaData().getBoolean("VELVONEX_SHOW_LOGO");
    }

    public static String getChannel() {
        return metaData().getString("VELVONEX_CHANNEL");
    }

    public static String getServerUrl() {
        return metaData().getString("VELVONEX_SERVER_URL");
    }
}
