/*
 * Gates the start of the host framework on the READ_PHONE_STATE permission and calls back through
 * OnPermissionsCallback once that gate is settled. requestPermissions stores the callback and then
 * picks a path. Channels other than Xingchen skip the gate. If the permission is already held, the
 * callback fires at once. Otherwise either a one-time tips dialog is shown or checkPermissions
 * runs. After the dialog, onPermissionsTipsConfirm resumes at checkPermissions. The system
 * permission result must be passed to onRequestPermissionsResult so the PermissionUtil listener
 * can fire and finally invoke the stored callback.
 */
package com.velvonex.core.permission;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.PermissionUtil;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.TimeUtil;

import java.util.List;

/**
 * 描述:权限action
 */

public class PermissionsAction {

    /**
     * Lazily created singleton. It is volatile so the double-checked locking in getInstance never
     * publishes a half-built instance.
     */
    private static volatile PermissionsAction mPermissionsAction = null;

    /**
     * Keeps the pending permission listener, which is why result forwarding must go through this
     * same instance.
     */
    private final PermissionUtil mPermissionUtil;

    /**
     * Callback of the latest requestPermissions call. A new call replaces it, so asynchronous
     * listener results reach whichever caller registered last.
     */
    private OnPermissionsCallback mCallback;

    private PermissionsAction() {
        mPermissionUtil = new PermissionUtil();
    }

    public interface OnPermissionsCallback {
        void onCallback();
    }

    public static PermissionsAction getInstance() {
        if (mPermissionsAction == null) {
            synchronized (PermissionsAction.class) {
                if (mPermissionsAction == null) {
                    mPermissionsAction = new PermissionsAction();
                }
            }
        }
        return mPermissionsAction;
    }


    /**
     * Every path ends in mCallback.onCallback(), either directly or after a dialog or permission
     * request. A null callback is not allowed here, because the early paths call it without a
     * check.
     */
    public void requestPermissions(Context context, OnPermissionsCallback callback) {
        Log.d("start request permissions");

        mCallback = callback;

        //接入星辰以外的渠道，不需要请求权限，直接走框架
        if (!ChannelConfigUtil.isXingchenChannel()) {
            mCallback.onCallback();
            return;
        }

        // A missing SwitchInfo counts as the switch being off, so no tips dialog is shown.
        ConfigInfo.SwitchInfo switchInfo = SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class);

        //判断是否开启了权限请求
        boolean isShowPmTips = switchInfo != null && switchInfo.isPermissionRequest();

        //初始化时，发送权限开关统计
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.permissionsSwitch
                (isShowPmTips ? 1 : 0));

        //判断是否有读取手机状态的权限
        if (PermissionUtil.checkPermission
                (context, Manifest.permission.READ_PHONE_STATE)) {
            Log.d("read phone state had grand");
            //有权限，不再走后面的流程，回调框架
            mCallback.onCallback();
            return;
        }

        // url stays null when no UrlInfo is cached, and TextUtils.isEmpty then rules out the
        // dialog.
        String url = null;
        ConfigInfo.UrlInfo urlInfo = SharedPreferencesHelper.getObject(ConfigInfo.UrlInfo.class);
        if (urlInfo != null) {
            url = urlInfo.getPermissionRequestUrl();
        }

        //是否弹出过弹框 && 弹框的地址存在 && 开启了弹框开关
        if (!SharedPreferencesHelper.getBoolean("IS_PM_TIPS_SHOWED") &&
                !TextUtils.isEmpty(url) && isShowPmTips) {
            // The callback is not invoked on this path. Flow continues only when
            // onPermissionsTipsConfirm is called.
            showTips(context, url);
        } else {
            checkPermissions(context);
        }
    }

    /**
     * 显示提示弹框
     *
     * @param context 上下文
     */
    private void showTips(Context context, String url) {
        Log.d("show permissions tips dialog");

        PermissionsTipsDialog dialog = new PermissionsTipsDialog(context);
        dialog.setUrl(url);
        dialog.show();
    }


    /**
     * 校验权限
     */
    private void checkPermissions(Context context) {
        // Requests the permission at most once per configured interval. Only a denial stores a new
        // timestamp, so after a grant the early return in requestPermissions prevents further
        // requests.
        Log.d("start check permissions");
        //读取SP中缓存的上一次权限申请时间
        int lastTime = SharedPreferencesHelper.getInt
                ("LAST_REQUEST_PHONE_STATUS_PERMISSION_TIME");

        //获取当前时间
        int nowTime = TimeUtil.unixTime();
        Log.d("last request phone permission time is " + (nowTime - lastTime));

        // With no cached InitParamInfo the request is skipped and the framework is called back
        // straight away.
        ConfigInfo.InitParamInfo initParamInfo = SharedPreferencesHelper.getObject
                (ConfigInfo.InitParamInfo.class);

        //判断是否到了申请权限的时间 -> 存在初始化参数 && 距上次申请已超过配置的间隔小时数
        if (initParamInfo != null &&
                (nowTime - lastTime) >
                        (initParamInfo.getPermissionRequestInterval() * 3600)) {
            //记录请求权限事件
            EventTrackingUtil.getInstance().saveEvent(
                    EventTrackingUtil.requestPermission
                            (Manifest.permission.READ_PHONE_STATE));

            //进行权限申请
            mPermissionUtil.requestPermission
                    (context, Manifest.permission.READ_PHONE_STATE,
                            1048832,
                            new PermissionListener() {
                                // Grant does not save a request time, since a held permission
                                // short-circuits future calls before this check.
                                @Override
                                public void onGranted() {
                                    Log.d("project request READ_PHONE_STATE onGranted");

                                    //记录权限申请情况
                                    EventTrackingUtil.getInstance().saveEvent(
                                            EventTrackingUtil.permissionRequestResult(
                                                    Manifest.permission.READ_PHONE_STATE, 1));

                                    if (mCallback != null) {
                                        mCallback.onCallback();
                                    }
                                }

                                // The framework proceeds even on denial. The saved time starts a
                                // new wait, e.g. with a 24-hour interval the next request needs
                                // nowTime - lastTime > 86400 seconds.
                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                    Log.d("project request READ_PHONE_STATE onDenied");

                                    //记录权限申请情况
                                    EventTrackingUtil.getInstance().saveEvent(
                                            EventTrackingUtil.permissionRequestResult(
                                                    Manifest.permission.READ_PHONE_STATE, 0));

                                    //缓存请求权限的时间
                                    SharedPreferencesHelper.save
                                            ("LAST_REQUEST_PHONE_STATUS_PERMISSION_TIME",
                                                    TimeUtil.unixTime());

                                    if (mCallback != null) {
                                        mCallback.onCallback();
                                    }
                                }
                            });
        } else {
            if (mCallback != null) {
                mCallback.onCallback();
            }
        }
    }


    /**
     * 显示提示弹框后，点击确定权限后回调
     */
    public void onPermissionsTipsConfirm(Context context) {
        // Marks the dialog as shown before requesting, so IS_PM_TIPS_SHOWED keeps it from
        // appearing on later launches.
        Log.d("confirm permissions tips by dialog");

        //设置弹框被弹出过
        SharedPreferencesHelper.save("IS_PM_TIPS_SHOWED", true);

        //记录点击确定的弹框
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.permissionsClick());

        //请求权限
        checkPermissions(context);
    }


    /**
     * Must be called from the host activity's permission result so that the listener passed in
     * checkPermissions receives onGranted or onDenied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPermissionUtil.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults);
    }

}
