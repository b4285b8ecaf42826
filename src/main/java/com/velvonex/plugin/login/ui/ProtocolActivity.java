/*
 * Shows a protocol page in a bare WebView. The title comes from PROTOCOL_FLAG (1 gives the user
 * agreement title, any other value the privacy one), and the page is loaded from PROTOCOL_URL in
 * the action_params bundle, which must be present.
 */
package com.velvonex.plugin.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getBundleExtra("action_params");
        setTitle(params.getInt("PROTOCOL_FLAG") == 1 ? "用户协议" : "隐私政策");
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(params.getString("PROTOCOL_URL"));
    }
}
