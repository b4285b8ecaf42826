/*
 * Drives account login, logout and the host-facing lifecycle for the floating menu, holding shared
 * state in a single instance. login picks auto login, small-game guest login or a manual login
 * screen from stored flags and the latest saved user. The server status codes then go through
 * handlerResult into success handling, register callbacks or consecutive-failure tip screens.
 * loginSuccess records mLoginUser, and onLoginResponse later merges it with the server's user id
 * and token. Logout sets IS_SWITCH_ACCOUNT so the next login goes to a manual screen, except in
 * small-game mode.
 */
package com.velvonex.plugin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.User;
import com.velvonex.base.callback.UserActionListener;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.exception.VelvonexRuntimeException;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.ActionBus;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StateManager;
import com.velvonex.base.utils.ThreadPoolUtil;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.base.webview.JsImplManager;
import com.velvonex.base.widget.poplayer.PopLayerManager;
import com.velvonex.base.widget.poplayer.PopLayerType;
import com.velvonex.base.widget.poplayer.RequestPopLayerHelper;
import com.velvonex.plugin.callback.LoginListener;
import com.velvonex.plugin.callback.LogoutListener;
import com.velvonex.plugin.floatmenu.FloatViewManager;
import com.velvonex.plugin.login.base.BaseAction;
import com.velvonex.plugin.login.ui.AccountInfoErrorTipActivity;
import com.velvonex.plugin.login.ui.AccountLoginActivity;
import com.velvonex.plugin.login.ui.AutoLoginTipDialog;
import com.velvonex.plugin.login.ui.LoginFailTipActivity;
import com.velvonex.plugin.login.ui.LoginIndexActivity;
import com.velvonex.plugin.login.ui.PhoneLoginActivity;

/**
 * Also acts as a UserActionListener, subscribed to JsImplManager only between onLoginResponse and
 * logout.
 */
public class AccountAction extends BaseAction implements UserActionListener {
    /**
     * Latest saved user, updated with the server user id and token in onLoginResponse.
     */
    private User mCurrentUser;
    /**
     * User from the last successful login result. onLoginResponse copies its authorize code,
     * password, register flag and type, so it must be set first.
     */
    private User mLoginUser;
    private static AccountAction instance;
    private LoginListener mLoginListener;
    private LogoutListener mLogoutListener;
    /**
     * Used to launch activities, so it must be set before login and must be an Activity for the
     * transition override.
     */
    private Context mGameContext;
    /**
     * 是否是小游戏
     */
    private boolean isSmallGame = false;

    /**
     * Lazy creation without locking, so the first call is expected on a single thread.
     */
    public static AccountAction getInstance() {
        if (instance == null) {
            instance = new AccountAction();
        }
        return instance;
    }

    void setGameContext(Context gameContext) {
        this.mGameContext = gameContext;
    }

    public Context getGameContext() {
        return mGameContext;
    }

    /**
     * A LoginListener is mandatory because result handling calls it unguarded.
     */
    void login(Context context, LoginListener loginListener) {
        if (loginListener == null) {
            throw new VelvonexRuntimeException("LoginListener不能为空");
        }
        this.mLoginListener = loginListener;
        //是否是账号切换登录
        boolean isSwitchAccount = SharedPreferencesHelper.getBoolean("IS_SWITCH_ACCOUNT", false);
        //最近一次登录成功的用户
        User user = UserDao.getInstance().getLatestLoginUser(0);
        loginActiveEvent();
        isSmallGame = MetaInfo.openSimpleLogin();
        // In small-game mode a failed auto login sets IS_SWITCH_ACCOUNT, and a new guest logs in.
        if (isSmallGame) {//打开小游戏游客登录
            if (user == null || isSwitchAccount) {//第一次
                SharedPreferencesHelper.save("IS_SWITCH_ACCOUNT", false);
                smallGameLogin();
            } else {
                autoLogin(user);
            }
            return;
        }
        if (null == user) {
            //第一次登录
            boolean isShowOneKeyLogin = SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class).isShowOneKeyLogin();
            if (isShowOneKeyLogin) {
                EventTrackingUtil.getInstance().saveEvent
                        (EventTrackingUtil.xcLoginChoose(1, 2, 6));
                OneKeyLoginAction.getInstance().openLoginAuth(context);
            } else {
                startActivity(new Bundle(), LoginIndexActivity.class);
            }
        } else if (!isSwitchAccount) {//非登出状态
            boolean isUseXcLogin = SharedPreferencesHelper.getBoolean("IS_USE_XC_LOGIN");
            //未成功获取到 authorizeCode 也应该弹窗手动登录
            if (isUseXcLogin && user.getAuthorizeCode() == null) {
                startActivity(new Bundle(), AccountLoginActivity.class);
            } else {
                autoLogin(user);
            }

        } else {
            // Clears the switch flag so only this one login after a logout or failed auto login
            // takes a manual screen.
            SharedPreferencesHelper.save("IS_SWITCH_ACCOUNT", false);
            boolean isAccountLoginPage = SharedPreferencesHelper.getBoolean("IS_ACCOUNT_LOGIN_PAGE", true);
            // Account login wins when the user type is 1 or the account-page flag is set, and that
            // flag defaults to true. One-key login is reached only for type 3 with the switch on,
            // and phone login is the fallback.
            if (user.getUserType() == 1 || isAccountLoginPage) {
                startActivity(new Bundle(), AccountLoginActivity.class);
            }
            else if (user.getUserType() == 3 && SharedPreferencesHelper.getObject(ConfigInfo.SwitchInfo.class).isShowOneKeyLogin()) {
                EventTrackingUtil.getInstance().saveEvent
                        (EventTrackingUtil.xcLoginChoose(2, 2, 6));

                OneKeyLoginAction.getInstance().openLoginAuth(context);
            } else {
                startActivity(new Bundle(), PhoneLoginActivity.class);
            }
        }
    }

    /**
     * 自动登录
     *
     * @param user
     */
    private void autoLogin(final User user) {
        // Sends the stored authorize code. Status 21 is success; any other status reroutes to
        // manual login.
        SharedPreferencesHelper.save("IS_AUTO_LOGIN", true);
        HttpHelperUtils.autoLogin(user.getAuthorizeCode(), new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> data) {
                int statusCode = data.getStatusCode();
                if (statusCode == 21) {//自动登录成功
                    // 失效后重新获取一下
                    user.setAuthorizeCode(data.getData().getAuthorizeCode());
                    user.setRegister(data.getData().isRegister());
                    handlerResult(statusCode, user);
                } else {
                    ToastUtil.getInstance(mGameContext).showLongToast(data.getMessage());
                    //自动登录失败，开始手动登录
                    //改为账号切换模式,手动登陆
                    SharedPreferencesHelper.save("IS_SWITCH_ACCOUNT", true);
                    // Re-entering login with the switch flag set opens a manual screen, or in
                    // small-game mode a new guest login. The failure is then counted through
                    // handlerResult with an empty User.
                    login(mGameContext, mLoginListener);
                    handlerResult(statusCode, new User());
                }
            }
        });
    }

    /**
     * Guest login for small-game mode. The response's user and status go straight to
     * handlerResult, which delegates to smallHandlerResult.
     */
    private void smallGameLogin() {
        HttpHelperUtils.quickAccount(new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> data) {
                int statusCode = data.getStatusCode();
                handlerResult(statusCode, data.getData());
            }
        });
    }


    /**
     * Register callbacks come first, then the code chooses the outcome. For example, 6 reports a
     * register success and then a login success, 7 reports a register failure and counts a login
     * failure, and 8 counts a password error. Codes outside these sets are ignored.
     */
    public void handlerResult(int statusCode, User user) {
        if (isSmallGame) {
            smallHandlerResult(statusCode, user);
            return;
        }
        //注册成功
        onRegister(statusCode);
        //登录成功
        if (statusCode == 6 || statusCode == 9
                || statusCode == 11 || statusCode == 13
                || statusCode == 15 || statusCode == 17
                || statusCode == 19 || statusCode == 21) {
            loginSuccess(user);
        } else if (statusCode == 7 || statusCode == 10
                || statusCode == 12 || statusCode == 14
                || statusCode == 16 || statusCode == 18
                || statusCode == 20 || statusCode == 22) {
            //登录失败
            whetherShowLoginFailTip();
        } else if (statusCode == 8) {//账号密码错误
            whetherShowPasswordErrorTip();
        }
    }

    /**
     * Only 6 and 21 count as success here; every other code goes to onLoginFail.
     */
    private void smallHandlerResult(int statusCode, User user) {
        //登录成功
        if (statusCode == 6 || statusCode == 21) {
            loginSuccess(user);
        } else {
            mLoginListener.onLoginFail(statusCode, "登录失败");
        }
    }

    private void onRegister(int statusCode) {
        if (statusCode == 6 || statusCode == 9
                || statusCode == 13 || statusCode == 17) {
            if (mLoginListener != null) {
                mLoginListener.onRegisterSuccess();
            }
        } else if (statusCode == 7 || statusCode == 10
                || statusCode == 14 || statusCode == 18) {
            if (mLoginListener != null) {
                mLoginListener.onRegisterFail();
            }
        }
    }

    /**
     * Stores mLoginUser for onLoginResponse and resets both failure counters, so tips only follow
     * consecutive failures.
     */
    private void loginSuccess(User user) {
        mLoginUser = user;
        UserDao.getInstance().saveUser(user);
        // 小游戏不显示自动登录提示
        if (!isSmallGame) {
            showAutoLoginTip(user);
        }
        //重置登陆失败次数和账号密码错误次数
        SharedPreferencesHelper.save("LOGIN_FAIL_COUNT", 0);
        SharedPreferencesHelper.save("ACCOUNT_INFO_ERROR_FAIL_COUNT", 0);
        mLoginListener.onLoginSuccess(user.getAuthorizeCode());
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.xcAgentLoginResult(1));
    }

    /**
     * 自动登录成功,显示提示
     */
    private void showAutoLoginTip(User user) {
        // Choosing to switch account from the dialog runs logout with the stored logout listener.
        new AutoLoginTipDialog(getGameContext(), user, new AutoLoginTipDialog.OnSwitchAccountListener() {
            @Override
            public void onSwitchAccount() {
                logout(mGameContext, mLogoutListener);
            }
        }).show();
    }

    /**
     * 是否显示登录失败提示
     */
    private void whetherShowLoginFailTip() {
        // 更新登录失败次数
        int loginFailCount = SharedPreferencesHelper.getInt("LOGIN_FAIL_COUNT", 0) + 1;
        //重置账号密码错误次数
        SharedPreferencesHelper.save("ACCOUNT_INFO_ERROR_FAIL_COUNT", 0);
        if (loginFailCount == 3) {
            //重置登陆失败次数
            SharedPreferencesHelper.save("LOGIN_FAIL_COUNT", 0);
            startActivity(new Bundle(), LoginFailTipActivity.class);
        } else {
            SharedPreferencesHelper.save("LOGIN_FAIL_COUNT", loginFailCount);
        }

    }

    /**
     * 是否显示账号密码错误提示
     */
    private void whetherShowPasswordErrorTip() {
        // 更新账号密码错误次数
        int passwordErrorCount = SharedPreferencesHelper.getInt("ACCOUNT_INFO_ERROR_FAIL_COUNT", 0) + 1;
        // 重置登录失败次数
        SharedPreferencesHelper.save("LOGIN_FAIL_COUNT", 0);

        if (passwordErrorCount == 3) {
            // 重置账号密码错误次数
            SharedPreferencesHelper.save("ACCOUNT_INFO_ERROR_FAIL_COUNT", 0);
            startActivity(new Bundle(), AccountInfoErrorTipActivity.class);
        } else {
            SharedPreferencesHelper.save("ACCOUNT_INFO_ERROR_FAIL_COUNT", passwordErrorCount);
        }
    }

    /**
     * Wraps the bundle under "action_params". overridePendingTransition(0, 0) suppresses the
     * transition animation and requires mGameContext to be an Activity.
     */
    void startActivity(Bundle bundle, Class tClass) {
        Intent intent = new Intent();
        intent.putExtra("action_params", bundle);
        intent.setClass(getGameContext(), tClass);
        getGameContext().startActivity(intent);
        ((Activity) getGameContext()).overridePendingTransition(0, 0);
    }

    private void showFloat() {
        // Logout from the menu runs only once setLogoutListener has supplied a listener.
        FloatViewManager.getInstance(mGameContext).setFloatMenuListener(new FloatViewManager.FloatMenuListener() {
            @Override
            public void onLogoutSuccess() {
                Log.d("logout by float manager");
                if (mLogoutListener != null) {
                    logout(mGameContext, mLogoutListener);
                }
            }
        });
        FloatViewManager.getInstance(mGameContext).showFloat();
    }

    /**
     * Only type 1 shows the floating menu; other types do nothing.
     */
    void reportRoleInfo(int type, Role role) {
        if (type == 1) {
            showFloat();
        }
    }

    void logout(Context context, LogoutListener logoutListener) {
        // Small-game mode keeps the flags, so the next login auto-logs the same guest in.
        if (!isSmallGame) {
            SharedPreferencesHelper.save("IS_SWITCH_ACCOUNT", true);
            SharedPreferencesHelper.save("IS_AUTO_LOGIN", false);
        }
        JsImplManager.getInstance().unSubscribe(this);
        FloatViewManager.getInstance(context).destroy();
        //发布登出通知
        StateManager.getInstance().setLoginState(false);
        //退出弹窗管理器
        PopLayerManager.getInstance(context).interrupt();
        // Runs after the teardown steps, so the listener sees login state already false. A null
        // listener is not allowed.
        logoutListener.onLogoutSuccess();
    }

    void setLogoutListener(LogoutListener listener) {
        this.mLogoutListener = listener;
    }

    /**
     * Requires a saved latest user and a prior loginSuccess. Otherwise mCurrentUser or mLoginUser
     * is null here.
     */
    void onLoginResponse(String userId, String accessToken) {
        //登录成功，更新本地保存的用户信息
        SharedPreferencesHelper.save("NO_FIRST_LOGIN", true);
        this.mCurrentUser = UserDao.getInstance().getLatestLoginUser(0);
        mCurrentUser.setUserId(userId);
        mCurrentUser.setAccessToken(accessToken);
        mCurrentUser.setAuthorizeCode(mLoginUser.getAuthorizeCode());
        mCurrentUser.setPassword(mLoginUser.getPassword());
        mCurrentUser.setRegister(mLoginUser.isRegister());
        mCurrentUser.setUserType(mLoginUser.getUserType());
        UserDao.getInstance().updateUser(mCurrentUser);

        clearTempAccount();
        //注册JsBridge回调接口
        JsImplManager.getInstance().subscribe(this);
        //发布登录通知
        StateManager.getInstance().setLoginState(true);
        //登录成功后，请求登录后的弹窗
        ActionBus.getInstance().add("ACTION_POPUP", new ActionBus.OnActionCallBack() {
            @Override
            public void onEvent() {
                RequestPopLayerHelper helper = new RequestPopLayerHelper();
                helper.request(mGameContext, PopLayerType.LOGIN_AFTER, "");
            }
        });
    }

    /**
     * 非星辰渠道时，删除当前用户名下没有用户ID的临时账号
     */
    private void clearTempAccount() {
        // On the Xingchen channel no temporary accounts are deleted.
        if (ChannelConfigUtil.isXingchenChannel()) {
            return;
        }
        String userName = mCurrentUser.getUserName();
        UserDao.getInstance().deleteUserWithoutId(userName);
    }

    @Override
    public void openCoupon() {
        // Coupons are shown only when the game context is an Activity, and always on the UI
        // thread.
        if (!(mGameContext instanceof Activity)) {
            return;
        }
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatViewManager.getInstance(mGameContext).showCoupon();
            }
        });
    }

    public void onResume() {
        FloatViewManager.getInstance(mGameContext).onResume();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FloatViewManager.getInstance(mGameContext).onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Context context) {
        FloatViewManager.getInstance(mGameContext).onConfigurationChanged(context);
    }

    public void onOneKeyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(this + ":onRequestPermissionsResult");
        OneKeyLoginAction.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reports 1 until onLoginResponse has stored NO_FIRST_LOGIN, and 2 afterwards.
     */
    private void loginActiveEvent() {
        if (!SharedPreferencesHelper.getBoolean("NO_FIRST_LOGIN")) {
            EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.xcShowLogin(1));
        } else {
            EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.xcShowLogin(2));
        }
    }
}
