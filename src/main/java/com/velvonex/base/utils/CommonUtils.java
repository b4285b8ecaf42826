/*
 * Puts plain text on the system clipboard through ContextUtil's context, so ContextUtil.init must
 * have run.
 */
package com.velvonex.base.utils;

import android.content.*;

public class CommonUtils {
    public static void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) ContextUtil.get().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
