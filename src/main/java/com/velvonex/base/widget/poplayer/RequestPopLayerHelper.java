/*
 * Fetches the pop-ups for a trigger type and queues any returned list in PopLayerManager. A failed
 * request leaves data null, so nothing is shown.
 */
package com.velvonex.base.widget.poplayer;

import android.content.Context;

import com.velvonex.base.network.HttpHelperUtils;

public class RequestPopLayerHelper {
    public void request(Context context, PopLayerType type, String extra) {
        HttpHelperUtils.popLayer(type.name(), extra, result -> {
            if (result.getData() != null) {
                PopLayerManager.getInstance(context).show(result.getData());
            }
        });
    }
}
