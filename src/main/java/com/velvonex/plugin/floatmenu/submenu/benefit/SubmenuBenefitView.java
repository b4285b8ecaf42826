/*
 * Shows a benefits panel with the game's short name and a configured name, both read from the
 * cached contact info, and lets the user copy that name. initView inflates the layout, puts the
 * same value in both name text views and keeps it in a field so the copy handler reuses it.
 * getView returns the inflated layout, so it is null until initView has run.
 */
package com.velvonex.plugin.floatmenu.submenu.benefit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.plugin.floatmenu.submenu.SubmenuContentView;
import com.velvonex.sdk.mkt.R;

public class SubmenuBenefitView extends SubmenuContentView {

    private View contentView;
    private String gongZhongHaoName;


    public SubmenuBenefitView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.jh_float_benefit_view, null, false);
        TextView tvGongZhongHaoName1 = contentView.findViewById(R.id.tv_gongzhonghao_name1);
        TextView tvGongZhongHaoName2 = contentView.findViewById(R.id.tv_gongzhonghao_name2);
        TextView tvCopy = contentView.findViewById(R.id.tv_copy);
        TextView tvGameSimplifyText = contentView.findViewById(R.id.jh_game_simplify_text);
        tvGameSimplifyText.setText(SharedPreferencesHelper.getObject(ConfigInfo.ContactInfo.class).getGameShortName());
        gongZhongHaoName = SharedPreferencesHelper.getObject(ConfigInfo.ContactInfo.class).getGongZhongHao();
        tvGongZhongHaoName1.setText(gongZhongHaoName);
        tvGongZhongHaoName2.setText(gongZhongHaoName);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText();
            }
        });
    }

    /**
     * Copies the value cached by initView, then shows a long toast saying the name was copied to
     * the clipboard.
     */
    private void copyText(){
        CommonUtils.copyToClipboard(gongZhongHaoName);
        ToastUtil.getInstance(mContext).showLongToast("公众号名称已经复制到剪切板");
    }


    @Override
    public View getView() {
        return contentView;
    }
}
