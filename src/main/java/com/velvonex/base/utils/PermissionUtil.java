/*
 * Requests one runtime permission at a time and passes the system's answer to a listener.
 * requestPermission answers at once when the permission is already granted; otherwise it remembers
 * the request code and listener and asks through the Activity. The host must forward
 * onRequestPermissionsResult here, where a matching code calls onGranted or onDenied.
 */
package com.velvonex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvonex.base.callback.PermissionListener;

import java.util.Collections;

public class PermissionUtil {
    /**
     * Only the latest pending request is remembered; a newer call overwrites both this field and
     * mListener.
     */
    private int mRequestCode;
    private PermissionListener mListener;

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Context context, String permission, int requestCode, PermissionListener listener) {
        if (checkPermission(context, permission)) {
            listener.onGranted();
            return;
        }
        mRequestCode = requestCode;
        mListener = listener;
        // context must be an Activity, as the cast requires.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for another request code are ignored, as is an empty result array (the request
        // was interrupted); in both cases the listener is not called.
        if (requestCode != mRequestCode || mListener == null || grantResults.length == 0) {
            return;
        }
        // Only the first entry is checked, matching the single permission requested above.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mListener.onGranted();
        } else {
            mListener.onDenied(Collections.singletonList(permissions[0]));
        }
    }
}
