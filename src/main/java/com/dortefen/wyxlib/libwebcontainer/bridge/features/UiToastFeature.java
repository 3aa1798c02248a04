/*
 * Bridge feature that forwards the toast text sent by a page to the web view, which displays it.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class UiToastFeature extends BaseFeature {
    private String tag = "FeatureUIToast";

    private Feature feature = Feature.UI_TOAST;

    public UiToastFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo webCallNativeInfo) {
        String content = webCallNativeInfo.getStringParam("content");
        // Null or empty content is dropped without any reply, so a blank request shows nothing at
        // all.
        if (!TextUtils.isEmpty(content)) {
            // android端，把content上报给native处理，比如弹出一个toast
            Bundle params = new Bundle();
            // The text is passed on under the same "content" key it arrived with.
            params.putString("content", content);
            webView.showToast(params);
        }
    }
}
