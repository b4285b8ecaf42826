package com.velvonex.base.utils;

import android.os.Build;

public class DeviceInfo {
    public static String checkIsEmulator() {
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu");
        return emulator ? "1" : "0";
    }
}
