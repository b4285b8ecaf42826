/*
 * Behaves exactly as SubmenuSimpleView, a WebView loading the chosen menu entry's URL.
 */
package com.velvonex.plugin.floatmenu.submenu.vip;

import android.content.Context;

import com.velvonex.plugin.floatmenu.submenu.SubmenuSimpleView;

public class SubmenuVipView extends SubmenuSimpleView {
    public SubmenuVipView(Context context) {
        super(context);
    }
}
