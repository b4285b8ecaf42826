/*
 * Base for the login screens. It gives subclasses one shared click handler, text lookup,
 * navigation with a Bundle, toasts and a loading dialog. It also forwards permission results to
 * the AccountAction singleton so its pending requests can finish.
 */
package com.velvonex.plugin.login.base;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvonex.base.utils.ToastUtil;
import com.velvonex.plugin.api.AccountAction;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected AccountAction action = AccountAction.getInstance();
    private ProgressDialog mDialog;

    /**
     * Every id must exist in the current layout, so call this after setContentView; all these
     * clicks go to this activity's onClick.
     */
    protected void setOnClick(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Empty default, so a screen without handled buttons need not override it.
     */
    @Override
    public void onClick(View v) {
    }

    protected String textOf(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }

    /**
     * The bundle travels under action_params, the key ProtocolActivity and QuickAccountActivity
     * read back.
     */
    protected void startActivity(boolean finishThis, Bundle bundle, Class tClass) {
        Intent intent = new Intent(this, tClass);
        intent.putExtra("action_params", bundle);
        startActivity(intent);
        if (finishThis) {
            finish();
        }
    }

    protected void showToast(String msg) {
        ToastUtil.getInstance(this).showShortToast(msg);
    }

    protected void showMyDialog() {
        // Each call replaces the stored dialog, so hideMyDialog dismisses only the latest one.
        mDialog = ProgressDialog.show(this, null, "加载中…");
    }

    protected void hideMyDialog() {
        // Does nothing if no dialog was ever shown.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        action.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
