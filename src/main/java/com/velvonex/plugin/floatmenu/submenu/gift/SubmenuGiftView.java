/*
 * Wraps SubmenuSimpleView's WebView in an inflated layout with a title and an optional link
 * button. initView builds the parent WebView first, so the view model must already be set, and
 * then appends that WebView as the layout's last child. getView returns the layout rather than the
 * WebView.
 */
package com.velvonex.plugin.floatmenu.submenu.gift;

import android.content.Context;
import android.view.*;
import android.widget.TextView;

import com.velvonex.plugin.floatmenu.submenu.SubmenuSimpleView;
import com.velvonex.sdk.mkt.R;

public class SubmenuGiftView extends SubmenuSimpleView {
    private View contentView;
    private String title;
    private String myGiftUrl;

    public SubmenuGiftView(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMyGiftUrl(String myGiftUrl) {
        this.myGiftUrl = myGiftUrl;
    }

    @Override
    public void initView() {
        super.initView();
        contentView = LayoutInflater.from(mContext).inflate(R.layout.jh_float_gift_view, null, false);
        ((TextView) contentView.findViewById(R.id.jh_gift_title)).setText(title);
        View myGift = contentView.findViewById(R.id.jh_my_gift);
        // Only null hides the button; unlike the account panel's emptiness check, an empty string
        // still shows it.
        myGift.setVisibility(myGiftUrl == null ? View.GONE : View.VISIBLE);
        // The link loads into the same embedded WebView rather than opening another screen.
        myGift.setOnClickListener(v -> mWebView.loadUrl(myGiftUrl));
        ((ViewGroup) contentView).addView(super.getView());
    }

    @Override
    public View getView() {
        return contentView;
    }
}
