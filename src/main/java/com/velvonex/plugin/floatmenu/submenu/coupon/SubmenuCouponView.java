/*
 * Adds nothing to SubmenuSimpleView, so this panel is a WebView showing the chosen entry's URL.
 */
package com.velvonex.plugin.floatmenu.submenu.coupon;

import android.content.Context;

import com.velvonex.plugin.floatmenu.submenu.SubmenuSimpleView;

public class SubmenuCouponView extends SubmenuSimpleView {
    public SubmenuCouponView(Context context) {
        super(context);
    }
}
