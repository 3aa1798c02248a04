/*
 * Ends the current pull-to-refresh state on the web view at the page's request. It reads no
 * parameters and sends no reply.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class EndSwipeRefreshFeature extends BaseFeature {

    private Feature feature = Feature.UI_END_SWIPE_REFRESH;

    public EndSwipeRefreshFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        webView.endSwipeRefresh();
    }
}
