/*
 * Manages a floating button on the host activity's content view that opens and closes a menu
 * panel. The panel lists entries from a SubmenuViewModel fetched from the server, and choosing an
 * entry builds its content view through SubmenuContentFactory. mFloatView and mPanel are non-null
 * exactly while those views are attached, and each add or remove updates them. destroy detaches
 * everything and drops the singleton.
 */
package com.velvonex.plugin.floatmenu;

import android.app.Activity;
import android.content.*;
import android.view.*;
import android.widget.TextView;

import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.plugin.floatmenu.submenu.*;
import com.velvonex.sdk.mkt.R;

public class FloatViewManager {
    private static FloatViewManager instance;
    private Context mContext;
    private FloatMenuListener mFloatMenuListener;
    /**
     * The panel uses this fresh model until a successful loadMenu replaces it.
     */
    private SubmenuViewModel mViewModel = new SubmenuViewModel();
    private View mFloatView;
    private View mPanel;
    private SubmenuContentView mContentView;

    public interface FloatMenuListener {
        void onLogoutSuccess();
    }

    private FloatViewManager(Context context) {
        mContext = context;
    }

    public static FloatViewManager getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore the context passed in; only onConfigurationChanged replaces
            // mContext.
            instance = new FloatViewManager(context);
        }
        return instance;
    }

    public void setFloatMenuListener(FloatMenuListener listener) {
        mFloatMenuListener = listener;
    }

    public FloatMenuListener getFloatMenuListener() {
        return mFloatMenuListener;
    }

    private ViewGroup getRoot() {
        // mContext must be an Activity; all views attach to its content frame.
        return ((Activity) mContext).findViewById(android.R.id.content);
    }

    public void showFloat() {
        // A second call while the button is showing does nothing.
        if (mFloatView != null) {
            return;
        }
        // The root supplies layout params, but attachToRoot is false, so the view is added
        // explicitly below.
        mFloatView = LayoutInflater.from(mContext).inflate(R.layout.jh_float_button, getRoot(), false);
        mFloatView.setOnClickListener(v -> {
            if (mPanel == null) {
                showPanel();
            } else {
                removePanel();
            }
        });
        getRoot().addView(mFloatView);
        // The menu is fetched each time the button is created; until the reply arrives, the panel
        // shows the current model.
        loadMenu();
    }

    private void loadMenu() {
        HttpHelperUtils.floatMenu(SubmenuViewModel.class, result -> {
            if (result.getData() != null) {
                // A failed fetch keeps the previous model.
                mViewModel = result.getData();
            }
        });
    }

    private void showPanel() {
        mPanel = LayoutInflater.from(mContext).inflate(R.layout.jh_float_panel, getRoot(), false);
        ViewGroup menu = mPanel.findViewById(R.id.jh_float_menu);
        // Items are built from the list at open time, so a model replaced later does not change a
        // panel that is already open.
        for (FloatSubmenuData data : mViewModel.getMenus()) {
            TextView itemView = new TextView(mContext);
            itemView.setText(data.getName());
            itemView.setOnClickListener(v -> showSubmenu(data));
            menu.addView(itemView);
        }
        getRoot().addView(mPanel);
    }

    private void removePanel() {
        getRoot().removeView(mPanel);
        mPanel = null;
        // Cleared so that onActivityResult no longer reaches a submenu that has left the screen.
        mContentView = null;
    }

    private void showSubmenu(FloatSubmenuData data) {
        // The selection is recorded in the shared model before the factory builds the view from
        // it.
        mViewModel.setCurrentData(data);
        mContentView = SubmenuContentFactory.create(data, mContext, mViewModel);
        ViewGroup content = mPanel.findViewById(R.id.jh_float_content);
        // Only one submenu view is shown at a time.
        content.removeAllViews();
        content.addView(mContentView.getView());
    }

    public void showCoupon() {
        for (FloatSubmenuData data : mViewModel.getMenus()) {
            // The first entry whose item equals 2 is shown, opening the panel first if it is
            // closed; with no such entry nothing happens.
            if (data.getItem() == 2) {
                if (mPanel == null) {
                    showPanel();
                }
                showSubmenu(data);
                return;
            }
        }
    }

    private void removeViews() {
        if (mPanel != null) {
            removePanel();
        }
        if (mFloatView != null) {
            getRoot().removeView(mFloatView);
        }
        // Cleared after removal so that showFloat can add the button again.
        mFloatView = null;
    }

    public void destroy() {
        removeViews();
        // The next getInstance builds a new manager with its own context and model.
        instance = null;
    }

    public void onResume() {
        // Refetches only while the button is showing.
        if (mFloatView != null) {
            loadMenu();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only SubmenuSimpleView content receives activity results.
        if (mContentView instanceof SubmenuSimpleView) {
            ((SubmenuSimpleView) mContentView).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Context context) {
        // Visibility is recorded before removeViews clears mFloatView, and the button is then
        // rebuilt with the new context; an open panel is not reopened.
        boolean showing = mFloatView != null;
        removeViews();
        mContext = context;
        if (showing) {
            showFloat();
        }
    }
}
