/*
 * Shows a panel as a WebView that loads the URL of the view model's current entry, with JavaScript
 * on and JsImplManager's singleton exposed to pages as JsBridge. When a page asks for a file, the
 * chooser's callback is kept and a chooser activity is started. The hosting Activity must pass its
 * result into onActivityResult, which delivers the picked URIs and clears the callback.
 */
package com.velvonex.plugin.floatmenu.submenu;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.view.View;
import android.webkit.*;

import com.velvonex.base.webview.JsImplManager;

public class SubmenuSimpleView extends SubmenuContentView {
    /**
     * onActivityResult ignores any other request code, so results meant for other screens never
     * reach the page.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1001;
    protected WebView mWebView;
    /**
     * Set only between a chooser launch and its result, and null the rest of the time.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public SubmenuSimpleView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        mWebView = new WebView(mContext);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(JsImplManager.getInstance(), "JsBridge");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // mContext must be an Activity, because the cast below needs one; returning true
                // tells the WebView this callback will be answered.
                mFilePathCallback = filePathCallback;
                ((Activity) mContext).startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_CODE);
                return true;
            }
        });
        // setViewModel and the model's current entry must both be set before initView, since the
        // URL is read here.
        mWebView.loadUrl(mViewModel.getCurrentData().getUrl());
    }

    @Override
    public View getView() {
        return mWebView;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Clearing the callback turns a repeated or late result into a no-op.
            mFilePathCallback = null;
        }
    }
}
