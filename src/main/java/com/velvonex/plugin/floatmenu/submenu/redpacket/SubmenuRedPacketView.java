/*
 * Nothing beyond SubmenuSimpleView: the panel is a WebView on the current entry's URL.
 */
package com.velvonex.plugin.floatmenu.submenu.redpacket;

import android.content.Context;

import com.velvonex.plugin.floatmenu.submenu.SubmenuSimpleView;

public class SubmenuRedPacketView extends SubmenuSimpleView {
    public SubmenuRedPacketView(Context context) {
        super(context);
    }
}
