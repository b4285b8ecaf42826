/*
 * Holds one float-menu entry (item number, name, extend string and URL), which other code reads
 * through getters only.
 */
package com.velvonex.plugin.floatmenu.submenu;

public class FloatSubmenuData {
    private int item;
    private String name;
    private String extend;
    private String url;

    public int getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public String getExtend() {
        return extend;
    }

    public String getUrl() {
        return url;
    }
}
