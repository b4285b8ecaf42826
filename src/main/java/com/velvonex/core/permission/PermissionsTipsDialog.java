/*
 * Non-cancelable dialog that shows permission tips in a WebView. Its only way out is the confirm
 * button, which dismisses it and then calls PermissionsAction.onPermissionsTipsConfirm with the
 * original context. setUrl loads the tips page into that WebView.
 */
package com.velvonex.core.permission;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.velvonex.sdk.mkt.R;

public class PermissionsTipsDialog extends Dialog {

    public PermissionsTipsDialog(Context context) {
        super(context);
        setContentView(R.layout.jh_permissions_tips);
        setCancelable(false);
        findViewById(R.id.jh_confirm).setOnClickListener(v -> {
            dismiss();
            PermissionsAction.getInstance().onPermissionsTipsConfirm(context);
        });
    }

    public void setUrl(String url) {
        ((WebView) findViewById(R.id.jh_tips_web)).loadUrl(url);
    }
}
