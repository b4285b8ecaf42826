/*
 * Inherits all behavior from SubmenuSimpleView: a WebView that loads the chosen entry's URL.
 */
package com.velvonex.plugin.floatmenu.submenu.customer;

import android.content.Context;

import com.velvonex.plugin.floatmenu.submenu.SubmenuSimpleView;

public class SubmenuCustomerView extends SubmenuSimpleView {
    public SubmenuCustomerView(Context context) {
        super(context);
    }
}
