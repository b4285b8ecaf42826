/*
 * Test base for SDK flows under Robolectric. Before each test it clears singleton state, points
 * the package metadata at a fresh AccountServer, starts a plain activity as the game and passes it
 * to ContextUtil. Subclasses call init to run PluginApi.init and wait for its callback, then drive
 * screens with next, fill and click, polling with await. The class is also the LoginListener, so
 * each callback lands in events as a short string that tests compare in order.
 */
package com.velvonex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.velvonex.base.utils.ContextUtil;
import com.velvonex.plugin.api.PluginApi;
import com.velvonex.plugin.callback.LoginListener;
import com.velvonex.stub.AccountServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Starts the account-server stand-in and a game activity, and records the login callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements LoginListener {
    protected AccountServer server;
    protected Activity game;
    protected final List<String> events = new ArrayList<>();
    protected String authorizeCode;

    @Before
    public void setUpSdk() throws Exception {
        // Resets every static non-final field of these three classes so state left by one test
        // doesn't leak into the next.
        for (String name : new String[]{"base.db.UserDao", "plugin.floatmenu.FloatViewManager", "base.utils.LimitFastCallUtil"}) {
            for (Field field : Class.forName("com.velvonex." + name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    // A primitive long can't take null, so it gets 0; this lets the first
                    // fast-call check in a test pass.
                    field.set(null, field.getType() == long.class ? 0L : null);
                }
            }
        }
        server = new AccountServer();
        // Tests change these keys again before init when they need simple login or another
        // channel.
        meta().putString("VELVONEX_SERVER_URL", server.url());
        meta().putString("VELVONEX_CHANNEL", "xingchen");
        meta().putBoolean("VELVONEX_SIMPLE_LOGIN", false);
        game = Robolectric.setupActivity(Activity.class);
        ContextUtil.init(game);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Bundle meta() {
        // Robolectric's internal package info is edited in place, so metadata writes take effect
        // without reinstalling the package.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.velvonex.sdk.mkt").applicationInfo.metaData;
    }

    protected void init() {
        // With phone state granted beforehand, init finishes without waiting on that prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PluginApi.init(game, () -> events.add("init"));
        await(() -> events.contains("init"));
        // Clearing drops the init marker, so tests count only the events they cause.
        events.clear();
    }

    protected static void await(BooleanSupplier condition) {
        // Polls at most 300 times, each time running queued main-looper tasks and sleeping 10 ms,
        // so a wait lasts roughly 3 seconds before the final assert fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    protected static Activity next() throws Exception {
        // getNextStartedActivity removes the intent it returns, and the activity is built with
        // that same intent, so extras such as action_params reach it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    protected static void fill(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Keeps the code so tests can compare it with the stored user's code.
     */
    public void onLoginSuccess(String code) {
        events.add("success");
        authorizeCode = code;
    }

    /**
     * Only the code is recorded, so message text never affects the comparisons.
     */
    public void onLoginFail(int code, String msg) {
        events.add("fail " + code);
    }

    public void onRegisterSuccess() {
        events.add("register");
    }

    public void onRegisterFail() {
        events.add("registerFail");
    }
}
