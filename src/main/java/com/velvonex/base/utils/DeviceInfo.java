/*
 * Returns "1" when the build fingerprint starts with "generic" or the hardware name is goldfish or
 * ranchu, and "0" otherwise.
 */
package com.velvonex.base.utils;

import android.os.Build;

public class DeviceInfo {
    public static String checkIsEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.matches("goldfish|ranchu") ? "1" : "0";
    }
}
