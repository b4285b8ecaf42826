/*
 * Adds no behavior to SubmenuSimpleView, so the panel is a WebView on the current entry's URL.
 */
package com.velvonex.plugin.floatmenu.submenu.workorder;

import android.content.Context;

import com.velvonex.plugin.floatmenu.submenu.SubmenuSimpleView;

public class SubmenuWorkOrderView extends SubmenuSimpleView {
    public SubmenuWorkOrderView(Context context) {
        super(context);
    }
}
