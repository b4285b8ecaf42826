package com.velvonex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.velvonex.base.db.UserDao;
import com.velvonex.base.utils.LimitFastCallUtil;
import com.velvonex.base.webview.JsImplManager;
import com.velvonex.base.widget.poplayer.PopLayerManager;
import com.velvonex.core.permission.PermissionsAction;
import com.velvonex.plugin.api.AccountAction;
import com.velvonex.plugin.api.OneKeyLoginAction;
import com.velvonex.plugin.api.PluginApi;
import com.velvonex.plugin.floatmenu.FloatViewManager;
import com.velvonex.stub.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the account-server stand-in and a game activity; clears the SDK's singletons. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected AccountServer server;
    protected Activity game;
    protected boolean initDone;

    @Before
    public void setUpSdk() throws Exception {
        for (Class<?> c : new Class<?>[]{AccountAction.class, OneKeyLoginAction.class, PermissionsAction.class,
                UserDao.class, FloatViewManager.class, PopLayerManager.class, JsImplManager.class, LimitFastCallUtil.class}) {
            for (Field field : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !field.getType().isInterface()
                        && (field.getType() == c || field.getType() == long.class)) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == c ? null : 0L);
                }
            }
        }
        server = new AccountServer();
        meta().putString("VELVONEX_SERVER_URL", server.url());
        meta().putString("VELVONEX_CHANNEL", "xingchen");
        meta().putBoolean("VELVONEX_SIMPLE_LOGIN", false);
        game = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Bundle meta() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.velvonex.sdk.mkt").applicationInfo.metaData;
    }

    /** PluginApi.init as the game calls it, waiting for its callback. */
    protected void init() {
        PluginApi.init(game, () -> initDone = true);
        await(() -> initDone);
    }

    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
