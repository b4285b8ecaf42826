/*
 * Carries the float menu's data: the VIP URL, message strings, menu entries and the entry
 * currently chosen. menus starts as an empty list while msgData starts null. currentData is
 * transient, so Java serialization and any library that honors the modifier leave it out.
 */
package com.velvonex.plugin.floatmenu.submenu;

import java.util.*;

public class SubmenuViewModel {
    private String vipUrl;
    private List<String> msgData;
    private List<FloatSubmenuData> menus = new ArrayList<>();
    private transient FloatSubmenuData currentData;

    public String getVipUrl() {
        return vipUrl;
    }

    public List<String> getMsgData() {
        return msgData;
    }

    public List<FloatSubmenuData> getMenus() {
        return menus;
    }

    public FloatSubmenuData getCurrentData() {
        return currentData;
    }

    public void setCurrentData(FloatSubmenuData currentData) {
        this.currentData = currentData;
    }
}
