/*
 * Bridge feature that, when the page requests it, logs the call and tells the web view to show its
 * share entry; any parameters in the request are ignored.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class UiShowShareFeature extends BaseFeature {
    private Feature feature = Feature.UI_SHOW_SHARE;

    public UiShowShareFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo webCallNativeInfo) {
        Log.d("FeatureUIShowShare", "show share");
        webView.showShare();
    }
}
