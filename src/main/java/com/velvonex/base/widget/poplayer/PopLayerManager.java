/*
 * Shows server-supplied pop-ups as alert dialogs, one after another. show adds layers to a queue
 * and starts the chain only when nothing is on screen. Each dismissal pulls the next layer, and an
 * empty queue sets mShowing back to null. interrupt empties the queue and then dismisses the
 * current dialog, which ends the chain.
 */
package com.velvonex.base.widget.poplayer;

import android.app.*;
import android.content.Context;

import java.util.*;

public class PopLayerManager {
    private static PopLayerManager instance;
    private final Queue<PopLayer> mQueue = new LinkedList<>();
    private Context mContext;
    private Dialog mShowing;

    public static class PopLayer {
        private String title;
        private String content;
    }

    public static PopLayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PopLayerManager();
        }
        // Replaced on every call, so later dialogs use the context of the most recent caller.
        instance.mContext = context;
        return instance;
    }

    public void show(List<PopLayer> layers) {
        mQueue.addAll(layers);
        if (mShowing == null) {
            showNext();
        }
    }

    private void showNext() {
        PopLayer layer = mQueue.poll();
        mShowing = layer == null ? null : new AlertDialog.Builder(mContext).setTitle(layer.title).setMessage(layer.content)
                .setPositiveButton("确定", null).setOnDismissListener(dialog -> showNext()).show();
    }

    public void interrupt() {
        mQueue.clear();
        if (mShowing != null) {
            mShowing.dismiss();
        }
    }
}
