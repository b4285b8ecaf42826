package com.velvonex.base.widget.poplayer;

import android.content.Context;

import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;

import java.util.List;

public class RequestPopLayerHelper {
    public void request(final Context context, PopLayerType type, String extra) {
        HttpHelperUtils.popLayer(type.name(), extra, new HttpCallBack<List<PopLayerManager.PopLayer>>() {
            @Override
            public void onFinished(ResponseResult<List<PopLayerManager.PopLayer>> result) {
                if (result.getData() != null) {
                    PopLayerManager.getInstance(context).show(result.getData());
                }
            }
        });
    }
}
