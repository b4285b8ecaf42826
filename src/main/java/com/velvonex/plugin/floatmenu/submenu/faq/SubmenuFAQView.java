/*
 * Same as SubmenuSimpleView, a WebView that loads the current menu entry's URL.
 */
package com.velvonex.plugin.floatmenu.submenu.faq;

import android.content.Context;

import com.velvonex.plugin.floatmenu.submenu.SubmenuSimpleView;

public class SubmenuFAQView extends SubmenuSimpleView {
    public SubmenuFAQView(Context context) {
        super(context);
    }
}
