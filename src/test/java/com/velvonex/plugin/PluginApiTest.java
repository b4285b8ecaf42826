/*
 * Robolectric tests that drive the SDK through PluginApi, AccountAction and the login screens
 * against AccountServer; each test sets the server's fields (httpStatus, config, floatMenu,
 * popLayers) before acting. Tests record listener callbacks in events and assert their order as a
 * string, so any change in how many callbacks a flow fires shows up as a list mismatch. Helpers
 * set up common starts: quickAccount fetches a fresh account, loginScreen runs init and a first
 * login, showFloat logs in and reports roles, and menu opens the float panel.
 */
package com.velvonex.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvonex.SdkTestBase;
import com.velvonex.base.bean.User;
import com.velvonex.base.db.UserDao;
import com.velvonex.base.exception.VelvonexRuntimeException;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.*;
import com.velvonex.base.webview.JsImplManager;
import com.velvonex.plugin.api.*;
import com.velvonex.plugin.login.base.BaseActionListener;
import com.velvonex.plugin.login.ui.*;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class PluginApiTest extends SdkTestBase {
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Preference key for when phone state was last requested; the 3600-per-hour arithmetic below
     * shows the value is in seconds.
     */
    private static final String PHONE_TIME = "LAST_REQUEST_PHONE_STATUS_PERMISSION_TIME";

    private User quickAccount() {
        // A one-slot array lets the lambda store the result, and await polls until the callback
        // has filled it.
        User[] user = new User[1];
        HttpHelperUtils.quickAccount(r -> user[0] = r.getData());
        await(() -> user[0] != null);
        return user[0];
    }

    private Activity loginScreen(Class<? extends Activity> screen) throws Exception {
        init();
        PluginApi.login(game, this);
        // Consumes the screen the first login opened, then starts the requested screen directly,
        // so later next calls see only what the test triggers.
        next();
        return Robolectric.setupActivity(screen);
    }

    @Test
    public void smallGameLogsInAsGuestThenAutoLogsInAndFailsOtherwise() {
        // Simple-login mode: the first login succeeds as a guest and the second auto-logs in.
        meta().putBoolean("VELVONEX_SIMPLE_LOGIN", true);
        init();
        PluginApi.login(game, this);
        await(() -> events.size() == 1);
        PluginApi.login(game, this);
        await(() -> events.size() == 2);
        User user = UserDao.getInstance().getLatestLoginUser(0);
        // An expired code makes the third login fire fail 22 and then a fresh success, four events
        // in all.
        user.setAuthorizeCode("expired");
        UserDao.getInstance().saveUser(user);
        PluginApi.login(game, this);
        await(() -> events.size() == 4);
        assertEquals("[success, success, fail 22, success]", events.toString());
    }

    @Test
    public void autoLoginRefreshesTheCodeAndItsTipSwitchesAccount() throws Exception {
        init();
        // The account comes straight from the server, so its code is one the following auto-login
        // must replace.
        User user = quickAccount();
        UserDao.getInstance().saveUser(user);
        PluginApi.setLogoutListener(() -> events.add("logout"));
        PluginApi.login(game, this);
        await(() -> !events.isEmpty());
        // A refreshed code means the callback's code differs from the one saved.
        assertNotEquals(user.getAuthorizeCode(), authorizeCode);
        // The welcome dialog's button reports logout after the success, and the next login opens
        // the account screen instead of auto-logging in.
        ShadowDialog.getLatestDialog().findViewById(R.id.jh_tip_button).performClick();
        assertEquals("[success, logout]", events.toString());
        PluginApi.login(game, this);
        assertEquals(AccountLoginActivity.class, next().getClass());
        user.setAuthorizeCode("expired");
        UserDao.getInstance().saveUser(user);
        PluginApi.login(game, this);
        // With an expired code the SDK shows the invalid-login toast and falls back to the account
        // screen.
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AccountLoginActivity.class, next().getClass());
    }

    @Test
    public void thirdFailureInARowOpensItsTipAndSuccessResetsTheCount() throws Exception {
        loginScreen(Activity.class);
        // Statuses go straight to handlerResult; 11 gives the only success and resets the counts,
        // and one status in the run reports registerFail.
        for (int status : new int[]{8, 8, 11, 8, 8, 7, 22, 16, 8, 8, 8}) {
            AccountAction.getInstance().handlerResult(status, new User());
        }
        // Exactly two tips open, the account-error one first.
        assertEquals(AccountInfoErrorTipActivity.class, next().getClass());
        assertEquals(LoginFailTipActivity.class, next().getClass());
        assertEquals("[success, registerFail]", events.toString());
    }

    @Test
    public void firstLoginOpensTheIndexWhoseQuickGameSavesTheAccountImage() throws Exception {
        init();
        // A null listener is rejected before any screen opens.
        assertThrows(VelvonexRuntimeException.class, () -> PluginApi.login(game, null));
        PluginApi.login(game, this);
        Activity index = next();
        click(index, R.id.jh_privacy_protocol);
        Activity protocol = next();
        WebView page = (WebView) ((ViewGroup) protocol.findViewById(android.R.id.content)).getChildAt(0);
        // The privacy link's flag 2 picks the privacy title; the title and loaded URL are checked
        // together as one string.
        assertEquals("隐私政策https://example.com/privacy?logo=true", protocol.getTitle() + shadowOf(page).getLastLoadedUrl());
        click(index, R.id.jh_quick_game);
        await(() -> shadowOf(index).getLastRequestedPermission() != null);
        // A grant under code 1000 lets quick game save the image, report register then success,
        // and finish the index screen.
        index.onRequestPermissionsResult(1000, STORAGE, new int[]{0});
        assertEquals("账号密码已保存在手机图库中", ShadowToast.getTextOfLatestToast());
        assertEquals("[register, success]", events.toString());
        assertTrue(index.isFinishing());
    }

    @Test
    public void accountLoginCountsWrongPasswordsTurning408Into8AndClosesOnTheThird() throws Exception {
        Activity screen = loginScreen(AccountLoginActivity.class);
        for (int count = 1; count <= 3; count++) {
            // Only the second attempt gets HTTP 408, yet the counter still rises to 2, so that
            // response counts as a wrong-details failure too.
            server.httpStatus = count == 2 ? 408 : 200;
            click(screen, R.id.jh_login);
            // count % 3 gives 1, 2, then 0: the third failure resets the stored count, closes the
            // screen and opens the tip.
            int expected = count % 3;
            await(() -> SharedPreferencesHelper.getInt("ACCOUNT_INFO_ERROR_FAIL_COUNT") == expected);
        }
        assertTrue(screen.isFinishing());
        assertEquals(AccountInfoErrorTipActivity.class, next().getClass());
    }

    @Test
    public void registerThenPhoneLoginReportTheirResults() throws Exception {
        Activity register = loginScreen(AccountRegisterActivity.class);
        fill(register, R.id.jh_user_name, "13800000000");
        fill(register, R.id.jh_password, "pw");
        // Two taps with the same details. The first ends at two events (register, success) and the
        // second at three (registerFail).
        for (int i = 2; i <= 3; i++) {
            click(register, R.id.jh_confirm);
            int expected = i;
            await(() -> events.size() == expected);
        }
        Activity phone = Robolectric.setupActivity(PhoneLoginActivity.class);
        fill(phone, R.id.jh_phone, "13800000000");
        fill(phone, R.id.jh_password, "pw");
        // Phone login with the newly registered number is the fourth event, a success.
        click(phone, R.id.jh_login);
        await(() -> events.size() == 4);
        assertEquals("[register, success, registerFail, success]", events.toString());
    }

    @Test
    public void oneKeyLoginUsesTheLineNumberElseOpensTheIndex() throws Exception {
        // Inserts showOneKeyLogin:true before the registerWay key in the server's config text,
        // turning one-key login on.
        server.config = server.config.replace("registerWay", "showOneKeyLogin:true,registerWay");
        init();
        // With a line number available, one-key login completes without a screen and fires two
        // callbacks.
        shadowOf(game.getSystemService(TelephonyManager.class)).setLine1Number("13900000000");
        PluginApi.login(game, this);
        await(() -> events.size() == 2);
        PluginApi.onLoginResponse("42", "token");
        // onLoginResponse stores the id on the newest saved user.
        assertEquals("42", UserDao.getInstance().getLatestLoginUser(0).getUserId());
        // With phone state denied, and the -1 answer sent under code 1000, one-key login falls
        // back to the index screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PHONE);
        OneKeyLoginAction.getInstance().openLoginAuth(game);
        PluginApi.onRequestPermissionsResult(1000, PHONE, new int[]{-1});
        assertEquals(LoginIndexActivity.class, next().getClass());
    }

    private void initAndAnswer(int result) {
        // Keeps the last request so await can tell when init makes a new one.
        Object asked = shadowOf(game).getLastRequestedPermission();
        PluginApi.init(game, () -> events.add("init"));
        await(() -> shadowOf(game).getLastRequestedPermission() != asked);
        // Answers init's phone-state request under code 1048832 with the given result, 0 to grant
        // or -1 to deny.
        PluginApi.onRequestPermissionsResult(1048832, PHONE, new int[]{result});
    }

    private void initAndWait(int callbacks) {
        PluginApi.init(game, () -> events.add("init"));
        // events is not cleared here, so the count includes init markers from earlier calls.
        await(() -> events.size() == callbacks);
    }

    @Test
    public void tipsAreShownOnceAndOtherChannelsSkipThem() {
        PluginApi.init(game, () -> events.add("init"));
        // Before IS_PM_TIPS_SHOWED is set, the first init shows a tip dialog ahead of the
        // phone-state request.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.jh_confirm).performClick();
        PluginApi.onRequestPermissionsResult(1048832, PHONE, new int[]{0});
        // Integer.MAX_VALUE as the last request time means the interval never looks elapsed, so
        // the next init skips the phone prompt.
        SharedPreferencesHelper.save(PHONE_TIME, Integer.MAX_VALUE);
        initAndWait(2);
        SharedPreferencesHelper.save("IS_PM_TIPS_SHOWED", false);
        // Even with the shown flag cleared, another channel skips the tip, so only one dialog is
        // shown over the whole test.
        meta().putString("VELVONEX_CHANNEL", "other");
        initAndWait(3);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void deniedPhoneStateIsAskedAgainOnlyAfterTheIntervalInHours() {
        SharedPreferencesHelper.save("IS_PM_TIPS_SHOWED", true);
        initAndAnswer(-1);
        int deniedAt = SharedPreferencesHelper.getInt(PHONE_TIME);
        // 23 * 3600 = 82800 seconds back is still inside the interval, so init completes without
        // asking and fires the second event.
        SharedPreferencesHelper.save(PHONE_TIME, deniedAt - 23 * 3600);
        initAndWait(2);
        // 25 * 3600 = 90000 seconds back passes the interval, so init asks again and the grant
        // gives the third event.
        SharedPreferencesHelper.save(PHONE_TIME, deniedAt - 25 * 3600);
        initAndAnswer(0);
        // One init callback for each of the three init calls.
        assertEquals(3, events.size());
    }

    @Test
    public void deniedStorageIsRememberedAndOtherResultsAreIgnored() throws Exception {
        Activity screen = loginScreen(LoginIndexActivity.class);
        BaseActionListener listener = new BaseActionListener() {
            public void onGranted() {
            }

            public void onDenied() {
                events.add("denied");
            }
        };
        AccountAction.getInstance().saveQuickAccountImage(screen, new User(), listener);
        // Code 999 is ignored and so is an empty answer under 1000; the -1 under 1000 is the first
        // denial.
        screen.onRequestPermissionsResult(999, STORAGE, new int[]{-1});
        screen.onRequestPermissionsResult(1000, new String[0], new int[0]);
        screen.onRequestPermissionsResult(1000, STORAGE, new int[]{-1});
        // The remembered denial refuses this save without a new answer, which gives the second
        // denied.
        AccountAction.getInstance().saveQuickAccountImage(screen, new User(), listener);
        assertEquals("[denied, denied]", events.toString());
    }

    private void showFloat() throws Exception {
        // Six entries: item 1 with an encoded extend string, items 2 and 99 with URLs, item 3 with
        // the extend 'bad', and items 4 and 7 with neither.
        server.floatMenu = "{menus:[{item:1,extend:'eyJkZWxldGVfYWNjb3VudCI6eyJ1cmwiOiJodHRwczovL2V4YW1wbGUuY29tL2QifX0='},"
                + "{item:2,url:'https://example.com/2'},{item:3,extend:'bad'},{item:4},{item:7},{item:99,url:'https://example.com/99'}]}";
        loginScreen(Activity.class);
        User user = new User();
        user.setUserName("neo");
        // Status 11 logs in the user named neo, whose name the account panel shows later.
        AccountAction.getInstance().handlerResult(11, user);
        PluginApi.setLogoutListener(() -> events.add("logout"));
        // Reports role type 2 and then type 1 with no role object, after which the tests open the
        // float button.
        PluginApi.reportRoleInfo(2, null);
        PluginApi.reportRoleInfo(1, null);
    }

    /** Taps the float button until its panel lists the menu as loaded. */
    private static ViewGroup menu(Activity activity, int items) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        await(() -> {
            // When the content root holds more than one child, its first child is tapped twice in
            // this poll, otherwise once, until the list holds the expected number of items.
            if (root.getChildCount() > 1) {
                root.getChildAt(0).performClick();
            }
            root.getChildAt(0).performClick();
            return ((ViewGroup) root.findViewById(R.id.jh_float_menu)).getChildCount() == items;
        });
        return root.findViewById(R.id.jh_float_menu);
    }

    private View content() {
        // The float content area's first child is whichever panel the last menu tap put there.
        return ((ViewGroup) game.findViewById(R.id.jh_float_content)).getChildAt(0);
    }

    @Test
    public void menuItemsOpenTheirViewsAndAccountSwitches() throws Exception {
        showFloat();
        ViewGroup menu = menu(game, 6);
        // Children follow the server's order, so index 5 is item 99, an unlisted number whose URL
        // still opens in a WebView.
        menu.getChildAt(5).performClick();
        assertEquals("https://example.com/99", shadowOf((WebView) content()).getLastLoadedUrl());
        // Index 3 is item 4, which has no messages and shows the placeholder.
        menu.getChildAt(3).performClick();
        assertEquals("暂无消息", ((TextView) content()).getText().toString());
        // Index 2 is item 3, whose gift layout keeps the link button hidden.
        menu.getChildAt(2).performClick();
        assertEquals(View.GONE, game.findViewById(R.id.jh_my_gift).getVisibility());
        // Index 4 is item 7, whose copy button puts the checked text on the clipboard.
        menu.getChildAt(4).performClick();
        click(game, R.id.tv_copy);
        assertEquals("星辰游戏", game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // Index 0 is item 1, the account panel, with neo's name and a visible delete button.
        menu.getChildAt(0).performClick();
        assertEquals("neo", ((TextView) game.findViewById(R.id.jh_user_name)).getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.jh_delete_account).getVisibility());
        // Switching account reports logout and removes the menu from the game's views.
        click(game, R.id.jh_switch_account);
        assertEquals("[success, logout]", events.toString());
        assertNull(game.findViewById(R.id.jh_float_menu));
    }

    @Test
    public void loginResponseBringsPopLayersInOrderAndCouponsUntilLogout() throws Exception {
        // Two pop layers titled a and b; each alert shows after the previous one is dismissed.
        server.popLayers = "[{title:'a'},{title:'b'}]";
        showFloat();
        menu(game, 6);
        PluginApi.onLoginResponse("1", "t");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("a", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        await(() -> "b".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // Calling openCoupon on the JS bridge object shows item 2's page in the float content.
        JsImplManager.getInstance().openCoupon();
        await(() -> content() != null);
        assertEquals("https://example.com/2", shadowOf((WebView) content()).getLastLoadedUrl());
        // Logout also closes the pop-up that is still showing.
        PluginApi.logout(game, () -> events.add("logout"));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void resumeReloadsTheMenuAndConfigurationMovesTheFloat() throws Exception {
        showFloat();
        menu(game, 6);
        // After onResume the menu is fetched again, now with a single entry.
        server.floatMenu = "{menus:[{item:5}]}";
        PluginApi.onResume();
        menu(game, 1);
        Activity other = Robolectric.setupActivity(Activity.class);
        // Moving to another activity removes the menu from the old one and rebuilds the float
        // there.
        PluginApi.onConfigurationChanged(other);
        assertNull(game.findViewById(R.id.jh_float_menu));
        menu(other, 1);
    }

    @Test
    public void userDaoKeepsNewestFirstAndDeletesOnlyUsersWithoutId() {
        UserDao dao = UserDao.getInstance();
        for (String name : new String[]{"a", "b"}) {
            User user = new User();
            user.setUserName(name);
            dao.saveUser(user);
        }
        // Saved as a then b, so b is the newest at index 0.
        User newest = dao.getLatestLoginUser(0);
        newest.setUserId("42");
        dao.updateUser(newest);
        // a has no id and is removed, while b now has id 42 and stays; that leaves nothing at
        // index 1 and joins to b42.
        dao.deleteUserWithoutId("a");
        dao.deleteUserWithoutId("b");
        assertEquals("b42", newest.getUserName() + dao.getLatestLoginUser(0).getUserId());
        assertNull(dao.getLatestLoginUser(1));
    }

    @Test
    public void eventsQueueInOrderAndActionBusRunsOnlyTheLatestCallback() {
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.xcShowLogin(1));
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.permissionsClick());
        // The queue is one preference string holding both events in save order.
        assertTrue(SharedPreferencesHelper.getString("EVENT_QUEUE", "").matches(".*xc_show_login.*permissions_click.*"));
        ActionBus.getInstance().add("A", () -> events.add("first"));
        // A second callback under the same key replaces the first before it runs, so only second
        // is recorded.
        ActionBus.getInstance().add("A", () -> events.add("second"));
        await(() -> !events.isEmpty());
        assertEquals("[second]", events.toString());
    }

    @Test
    public void fastCallsWithinOneSecondAreDropped() {
        assertFalse(LimitFastCallUtil.isFastCall());
        // A call right after the first one counts as fast; once 1000 ms have passed, calls go
        // through again.
        assertTrue(LimitFastCallUtil.isFastCall());
        SystemClock.sleep(1000);
        assertFalse(LimitFastCallUtil.isFastCall());
    }
}
