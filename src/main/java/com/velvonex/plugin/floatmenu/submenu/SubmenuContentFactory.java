/*
 * Builds the content view for one floating-menu submenu entry. The item code of the submenu data
 * picks one of ten view types, and any other code gets a simple view. A few types also get values
 * from the view model or from the data's extend field, which holds Base64-encoded JSON. Each view
 * then gets the shared view model and has initView called before it is returned, so the setters
 * applied in the switch run before initialization.
 */
package com.velvonex.plugin.floatmenu.submenu;

import android.content.Context;
import android.text.TextUtils;

import com.velvonex.base.utils.Base64;
import com.velvonex.plugin.floatmenu.submenu.account.SubmenuAccountView;
import com.velvonex.plugin.floatmenu.submenu.benefit.SubmenuBenefitView;
import com.velvonex.plugin.floatmenu.submenu.coupon.SubmenuCouponView;
import com.velvonex.plugin.floatmenu.submenu.customer.SubmenuCustomerView;
import com.velvonex.plugin.floatmenu.submenu.faq.SubmenuFAQView;
import com.velvonex.plugin.floatmenu.submenu.gift.SubmenuGiftView;
import com.velvonex.plugin.floatmenu.submenu.message.SubmenuMessageView;
import com.velvonex.plugin.floatmenu.submenu.redpacket.SubmenuRedPacketView;
import com.velvonex.plugin.floatmenu.submenu.vip.SubmenuVipView;
import com.velvonex.plugin.floatmenu.submenu.workorder.SubmenuWorkOrderView;

import org.json.JSONObject;

public class SubmenuContentFactory {

    public static SubmenuContentView create(FloatSubmenuData submenuData, Context context, SubmenuViewModel submenuViewModel) {
        SubmenuContentView view;

        // Item codes 1 through 10 map to their own views. For example, code 4 gives a message view
        // fed with the view model's message data, and code 11 falls to the default simple view.
        switch (submenuData.getItem()) {
            case 1:
                view = new SubmenuAccountView(context);
                ((SubmenuAccountView) view).setVipUrl(submenuViewModel.getVipUrl());
                // Starts empty so the account view gets a non-null delete-account URL even when
                // extend is blank, fails to decode or parse, or lacks a delete_account object.
                String deleteAccountUrl = "";
                if (!TextUtils.isEmpty(submenuData.getExtend())) {
                    try {
                        String extendStr = new String(Base64.decode(submenuData.getExtend()));
                        JSONObject object = new JSONObject(extendStr);
                        JSONObject daObject = object.optJSONObject("delete_account");
                        if (daObject != null) {
                            deleteAccountUrl = daObject.optString("url");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((SubmenuAccountView) view).setDeleteAccountUrl(deleteAccountUrl);
                break;
            case 2:
                view = new SubmenuCouponView(context);
                break;
            case 3:
                view = new SubmenuGiftView(context);
                ((SubmenuGiftView) view).setTitle(submenuData.getName());
                if (!TextUtils.isEmpty(submenuData.getExtend())) {
                    try {
                        // Unlike the account case, a missing my_gift object throws inside the try.
                        // It is caught like any decode or parse failure, and the gift URL is then
                        // not set.
                        String extendStr = new String(Base64.decode(submenuData.getExtend()));
                        String myGiftUrl = new JSONObject(extendStr).optJSONObject("my_gift").optString("url");
                        ((SubmenuGiftView) view).setMyGiftUrl(myGiftUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                view = new SubmenuMessageView(context);
                ((SubmenuMessageView) view).setMsgData(submenuViewModel.getMsgData());
                break;
            case 5:
                view = new SubmenuVipView(context);
                break;
            case 6:
                view = new SubmenuRedPacketView(context);
                break;
            case 7:
                view = new SubmenuBenefitView(context);
                break;
            case 8:
                view = new SubmenuCustomerView(context);
                break;
            case 9:
                view = new SubmenuWorkOrderView(context);
                break;
            case 10:
                view = new SubmenuFAQView(context);
                break;
            default:
                view = new SubmenuSimpleView(context);
                break;
        }
        // Every branch reaches this point, so each view gets the view model and initView only
        // after its type-specific setters have run.
        view.setViewModel(submenuViewModel);
        view.initView();
        return view;
    }

}
