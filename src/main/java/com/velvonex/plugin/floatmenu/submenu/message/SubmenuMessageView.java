/*
 * Shows the message strings as a plain list, or a text placeholder when there are none. setMsgData
 * must come before initView, because the choice between the two views is made only once, there.
 */
package com.velvonex.plugin.floatmenu.submenu.message;

import android.content.Context;
import android.view.View;
import android.widget.*;

import com.velvonex.plugin.floatmenu.submenu.SubmenuContentView;

import java.util.List;

public class SubmenuMessageView extends SubmenuContentView {
    private View contentView;
    private List<String> msgData;

    public SubmenuMessageView(Context context) {
        super(context);
    }

    public void setMsgData(List<String> msgData) {
        this.msgData = msgData;
    }

    @Override
    public void initView() {
        // Null and empty lists both give the placeholder, which the float menu test expects for an
        // entry without messages.
        if (msgData == null || msgData.isEmpty()) {
            TextView emptyView = new TextView(mContext);
            emptyView.setText("暂无消息");
            contentView = emptyView;
        } else {
            ListView listView = new ListView(mContext);
            // The built-in simple_list_item_1 row shows each string as one line of text.
            listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, msgData));
            contentView = listView;
        }
    }

    @Override
    public View getView() {
        return contentView;
    }
}
