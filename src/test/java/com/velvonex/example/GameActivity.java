/*
 * Minimal host integration. onCreate initializes the SDK and, once init calls back, starts login
 * with this activity as the listener; permission results are forwarded to PluginApi. On login
 * success it reports a server response and role info, and every callback is logged under the Game
 * tag. The nested Run test starts this activity, waits for the first login screen, taps quick game
 * and grants the storage request.
 */
package com.velvonex.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.velvonex.SdkTestBase;
import com.velvonex.base.bean.Role;
import com.velvonex.plugin.api.PluginApi;
import com.velvonex.plugin.callback.LoginListener;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

/** The example game: the host's part of the SDK, and no more. */
public class GameActivity extends Activity implements LoginListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login starts inside init's callback, because it must wait until init has finished.
        PluginApi.init(this, () -> PluginApi.login(this, this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the answer on lets the SDK's pending permission request finish.
        PluginApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onLoginSuccess(String authorizeCode) {
        Log.d("Game", "onLoginSuccess " + authorizeCode);
        // The one-key test shows onLoginResponse storing this id on the newest saved user.
        PluginApi.onLoginResponse("10001", "token");
        PluginApi.reportRoleInfo(1, new Role());
    }

    public void onLoginFail(int code, String msg) {
        Log.d("Game", "onLoginFail " + code + " " + msg);
    }

    public void onRegisterSuccess() {
        Log.d("Game", "onRegisterSuccess");
    }

    public void onRegisterFail() {
        Log.d("Game", "onRegisterFail");
    }

    /** The README's start: a player takes a quick game, against the account-server stand-in. */
    public static class Run extends SdkTestBase {

        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            // Granted before startup, so init goes on to login without the phone-state prompt.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Robolectric.setupActivity(GameActivity.class);
            // The first login screen opens only after init calls back, so the test waits until an
            // activity start is queued.
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Activity screen = next();
            Log.d("Game", "opened " + screen.getClass().getSimpleName());
            click(screen, R.id.jh_quick_game);
            // Quick game first asks for a permission; the test waits for that request before
            // answering it.
            await(() -> shadowOf(screen).getLastRequestedPermission() != null);
            // 0 is PERMISSION_GRANTED, and 1000 is the storage request code the other tests answer
            // too.
            screen.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        }
    }
}
