package com.carrier.auth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Stand-in for the carrier's one-key login SDK (not the real one): the token is the SIM's line
 * number, null when the device reports none.
 */
public class CarrierAuth {
    public static String getToken(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = manager.getLine1Number();
        return TextUtils.isEmpty(number) ? null : number;
    }
}
