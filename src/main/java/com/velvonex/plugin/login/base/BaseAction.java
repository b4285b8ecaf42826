/*
 * Saves a quick-account image after a write-storage permission request that is rate-limited, and
 * routes permission results to a listener. saveQuickAccountImage asks for permission only when
 * more than the configured interval has passed since the last recorded denial, and it saves the
 * screenshot on grant. requestPermissions stores a single listener. onRequestPermissionsResult
 * must be called by the host activity with the system's answer, and it passes that answer to the
 * stored listener.
 */
package com.velvonex.plugin.login.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.TimeUtil;
import com.velvonex.plugin.utils.Screenshot;

import java.util.ArrayList;
import java.util.List;

public class BaseAction {

    private static final int REQUEST_PERMISSION_CODE = 1000;

    /**
     * Only the most recent listener is kept, so a second request made before the first result
     * arrives replaces it.
     */
    private PermissionListener mPermissionListener;

    public void saveQuickAccountImage(final Context context, final User user, final BaseActionListener baseActionListener) {

        int lastTime = SharedPreferencesHelper.getInt("LAST_REQUEST_STORAGE_PERMISSION_TIME");
        int nowTime = TimeUtil.unixTime();
        Log.d("last write external storage time is " + (nowTime - lastTime));
        ConfigInfo.InitParamInfo initParamInfo = SharedPreferencesHelper.getObject(ConfigInfo.InitParamInfo.class);
        // the request interval is configured in hours
        if (nowTime - lastTime > initParamInfo.getPermissionRequestInterval() * 3600) {
            // context must be an Activity, since it is cast here and again when the screenshot is
            // saved.
            requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                @Override
                public void onGranted() {
                    Log.d("WRITE_EXTERNAL_STORAGE onGranted");
                    Screenshot.save((Activity) context, user);
                    baseActionListener.onGranted();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    Log.d("WRITE_EXTERNAL_STORAGE onDenied");
                    // Only a denial stamps the time, so a granted request never starts the waiting
                    // period.
                    SharedPreferencesHelper.save("LAST_REQUEST_STORAGE_PERMISSION_TIME", TimeUtil.unixTime());
                    baseActionListener.onDenied();
                }
            });
        } else {
            Log.d("No save Image");
            baseActionListener.onDenied();
        }
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionListener listener) {
        mPermissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // If every permission is already granted, onGranted runs synchronously and no system
        // dialog appears.
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), REQUEST_PERMISSION_CODE);
        } else {
            mPermissionListener.onGranted();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(this + ":onRequestPermissionsResult");
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // An empty result array, as from an interrupted request, triggers neither
                // callback, and other request codes are ignored.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    if (mPermissionListener != null) {
                        if (deniedPermissions.isEmpty()) {
                            mPermissionListener.onGranted();
                        } else {
                            mPermissionListener.onDenied(deniedPermissions);
                        }
                    }
                }
                break;
        }
    }
}
