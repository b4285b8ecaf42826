/*
 * Result callback for one runtime-permission request: PermissionUtil calls onGranted, or onDenied
 * with a one-element list naming the refused permission.
 */
package com.velvonex.base.callback;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
