/*
 * Builds the account panel from a layout that shows the name of the latest logged-in user. The VIP
 * and delete-account buttons open their URLs through an ACTION_VIEW intent, and switch-account
 * calls the float menu listener's onLogoutSuccess. The click handlers read the URL fields when
 * tapped, but the delete button's visibility is fixed in initView, so setDeleteAccountUrl must
 * come first.
 */
package com.velvonex.plugin.floatmenu.submenu.account;

import android.content.*;
import android.net.Uri;
import android.text.TextUtils;
import android.view.*;
import android.widget.TextView;

import com.velvonex.base.db.UserDao;
import com.velvonex.plugin.floatmenu.FloatViewManager;
import com.velvonex.plugin.floatmenu.submenu.SubmenuContentView;
import com.velvonex.sdk.mkt.R;

public class SubmenuAccountView extends SubmenuContentView {
    private View contentView;
    private String vipUrl;
    private String deleteAccountUrl;

    public SubmenuAccountView(Context context) {
        super(context);
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public void setDeleteAccountUrl(String deleteAccountUrl) {
        this.deleteAccountUrl = deleteAccountUrl;
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.jh_float_account_view, null, false);
        ((TextView) contentView.findViewById(R.id.jh_user_name)).setText(UserDao.getInstance().getLatestLoginUser(0).getUserName());
        contentView.findViewById(R.id.jh_vip).setOnClickListener(v -> openUrl(vipUrl));
        View deleteAccount = contentView.findViewById(R.id.jh_delete_account);
        // A null or empty URL hides the button, so its handler is never reached with nothing to
        // open.
        deleteAccount.setVisibility(TextUtils.isEmpty(deleteAccountUrl) ? View.GONE : View.VISIBLE);
        deleteAccount.setOnClickListener(v -> openUrl(deleteAccountUrl));
        contentView.findViewById(R.id.jh_switch_account).setOnClickListener(v -> FloatViewManager.getInstance(mContext).getFloatMenuListener().onLogoutSuccess());
    }

    private void openUrl(String url) {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public View getView() {
        return contentView;
    }
}
