/*
 * Wraps one private preference file, opened through ContextUtil on every call. Objects are stored
 * as Gson JSON under their class's fully qualified name, so save(Object) and getObject(Class) pair
 * up by type and each class keeps a single stored instance.
 */
package com.velvonex.base.utils;

import android.content.*;

import com.google.gson.Gson;

public class SharedPreferencesHelper {
    private static final Gson GSON = new Gson();

    private static SharedPreferences sp() {
        return ContextUtil.get().getSharedPreferences("velvonex_sdk", Context.MODE_PRIVATE);
    }

    public static <T> T getObject(Class<T> tClass) {
        // With no stored entry the string is null and Gson returns null, so callers must handle a
        // missing object.
        return GSON.fromJson(sp().getString(tClass.getName(), null), tClass);
    }

    public static void save(Object object) {
        // The runtime class picks the key, so a subclass instance is stored under the subclass's
        // name.
        save(object.getClass().getName(), GSON.toJson(object));
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void save(String key, boolean value) {
        // apply writes to disk in the background, and later reads through sp() see the new value
        // at once.
        sp().edit().putBoolean(key, value).apply();
    }

    public static void save(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void save(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
