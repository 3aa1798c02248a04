/*
 * Turns off pull-to-refresh on the web view when the page asks. It reads no parameters and sends
 * no reply back to the page.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class DisableSwipeRefreshFeature extends BaseFeature {

    private Feature feature = Feature.UI_DISABLE_SWIPE_REFRESH;

    public DisableSwipeRefreshFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        webView.disableSwipeRefresh();
    }
}
