/*
 * Gives login screens shared navigation and login flows. The jump methods open the login,
 * register, quick-account and protocol screens and pass data in a Bundle. quickGame, accountLogin
 * and their helpers call the network layer, show and hide the progress dialog around requests, and
 * report each outcome through the inherited action's handlerResult, finishing the screen on
 * success. getRegisterWay and loginWayEvent read cached switches and flags to pick a register way
 * and to log which login way was chosen.
 */
package com.velvonex.plugin.login.base;

import android.os.Bundle;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.base.utils.LimitFastCallUtil;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.plugin.api.AccountAction;
import com.velvonex.plugin.api.OneKeyLoginAction;
import com.velvonex.plugin.login.ui.AccountLoginActivity;
import com.velvonex.plugin.login.ui.AccountRegisterActivity;
import com.velvonex.plugin.login.ui.PhoneLoginActivity;
import com.velvonex.plugin.login.ui.ProtocolActivity;
import com.velvonex.plugin.login.ui.QuickAccountActivity;

public abstract class BaseAccountActivity extends BaseActivity {

    protected void jumpToAccountLoginActivity() {
        startActivity(true, new Bundle(), AccountLoginActivity.class);
    }

    protected void jumpToPhoneLoginActivity() {
        startActivity(true, new Bundle(), PhoneLoginActivity.class);
    }

    protected void jumpToAccountRegisterActivity() {
        startActivity(true, new Bundle(), AccountRegisterActivity.class);
    }

    protected void jumpToQuickAccountActivity(User user) {
        Bundle data = new Bundle();
        // The user travels as a Serializable extra under the USER key.
        data.putSerializable("USER", user);
        startActivity(true, data, QuickAccountActivity.class);
    }

    protected void openProtocol(int flag, String url) {
        Bundle data = new Bundle();
        data.putInt("PROTOCOL_FLAG", flag);
        // url is used as a format string, and its first specifier receives the result of
        // MetaInfo.hasShowLogo().
        data.putString("PROTOCOL_URL", String.format(url, MetaInfo.hasShowLogo()));
        startActivity(false, data, ProtocolActivity.class);
    }

    protected void quickGame() {
        // Repeated taps within the fast-call window return before any event is logged or any
        // request is sent.
        if (LimitFastCallUtil.isFastCall()) return;
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.onClickXcLoginButton(13));
        ConfigInfo.SwitchInfo switchInfo = SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class);
        boolean isQuickRegNeedSelect = switchInfo.isQuickRegNeedSelect();
        // When the switch is on, the generated account is opened in the quick-account screen
        // instead of being finished here. Otherwise a quick account is requested directly while
        // the progress dialog is shown.
        if (isQuickRegNeedSelect) {
            generateAccount();
        } else {
            showMyDialog();
            HttpHelperUtils.quickAccount(new HttpCallBack<User>() {
                @Override
                public void onFinished(ResponseResult<User> responseResult) {
                    hideMyDialog();
                    int statusCode = responseResult.getStatusCode();
                    // Status 6 is the only success here. The saved-image step then reports it and
                    // closes the screen, while any other status shows the server message and
                    // reports an empty User.
                    if (statusCode == 6) {
                        finishQuickGame(statusCode, responseResult.getData());
                    } else {
                        showToast(responseResult.getMessage());
                        action.handlerResult(statusCode, new User());
                    }
                }
            });
        }
    }

    private void generateAccount() {
        HttpHelperUtils.generateAccount(new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> responseResult) {
                // Status 0 only shows the server message, and any other status opens the
                // quick-account screen with the returned user. No progress dialog is shown for
                // this request.
                if (responseResult.getStatusCode() == 0) {
                    ToastUtil.getInstance(BaseAccountActivity.this).showShortToast(responseResult.getMessage());
                } else {
                    jumpToQuickAccountActivity(responseResult.getData());
                }
            }
        });
    }

    /**
     * Both permission outcomes report the same status and user and then finish the screen. Only
     * the granted path also shows a toast saying the account and password were saved to the
     * phone's gallery.
     */
    private void finishQuickGame(final int statusCode, final User user) {
        action.saveQuickAccountImage(this, user, new BaseActionListener() {
            @Override
            public void onGranted() {
                showToast("账号密码已保存在手机图库中");
                action.handlerResult(statusCode, user);
                finish();
            }

            @Override
            public void onDenied() {
                action.handlerResult(statusCode, user);
                finish();
            }
        });
    }

    protected void accountLogin(final User user) {
        showMyDialog();
        HttpHelperUtils.accountLogin(user.getUserType(), user.getUserName(), user.getPhoneNumber(), user.getPassword(), new HttpCallBack<String>() {
            @Override
            public void onFinished(ResponseResult<String> responseResult) {
                hideMyDialog();
                int statusCode = responseResult.getStatusCode();
                // Status 11 (account) or 15 (phone) is the success path. The saved flag marks the
                // account login page as the last one used.
                if (statusCode == 11 || statusCode == 15) {
                    user.setAuthorizeCode(responseResult.getData());
                    user.setRegister(false);
                    action.handlerResult(statusCode, user);
                    SharedPreferencesHelper.save("IS_ACCOUNT_LOGIN_PAGE", true);
                    finish();
                } else {
                    showToast(responseResult.getMessage());
                    // A 408 response code is reported to the action as status 8 instead of the
                    // server's status.
                    if (responseResult.getResponseCode() == 408) {
                        statusCode = 8;
                    }
                    // When the stored failure count equals exactly 2, the screen finishes, but the
                    // failure is still reported on the next line.
                    if (SharedPreferencesHelper.getInt("ACCOUNT_INFO_ERROR_FAIL_COUNT",0)==2){
                        finish();
                    }
                    action.handlerResult(statusCode, new User());
                }
            }
        });
    }

    protected int getRegisterWay() {
        ConfigInfo.SwitchInfo switchInfo = SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class);
        int registerWay;
        // A "0" result from checkIsEmulator selects the regular register way. Any other value,
        // including null, selects the emulator one.
        if ("0".equals(DeviceInfo.checkIsEmulator())) {
            registerWay = switchInfo.getRegisterWay();
        } else {
            registerWay = switchInfo.getEmulatorRegisterWay();
        }
        return registerWay;
    }

    protected void backToOneKeyLogin() {
        OneKeyLoginAction.getInstance().openLoginAuth(AccountAction.getInstance().getGameContext());
        finish();
    }

    protected void loginWayEvent(int type, int way) {
        // The first argument is 1 while NO_FIRST_LOGIN is unset or false, and 2 once it is true.
        if (!SharedPreferencesHelper.getBoolean("NO_FIRST_LOGIN")) {
            EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.xcLoginChoose(1, type, way));
        } else {
            EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.xcLoginChoose(2, type, way));
        }
    }
}
