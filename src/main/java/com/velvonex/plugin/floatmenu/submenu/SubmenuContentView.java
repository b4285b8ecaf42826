/*
 * Base for the float menu's panels. Each subclass gets a Context when built and a SubmenuViewModel
 * through setViewModel, builds its view in initView, and then hands that view out from getView.
 */
package com.velvonex.plugin.floatmenu.submenu;

import android.content.Context;
import android.view.View;

public abstract class SubmenuContentView {
    protected Context mContext;
    protected SubmenuViewModel mViewModel;

    public SubmenuContentView(Context context) {
        mContext = context;
    }

    public void setViewModel(SubmenuViewModel viewModel) {
        mViewModel = viewModel;
    }

    public abstract void initView();

    public abstract View getView();
}
