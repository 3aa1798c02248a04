/*
 * Turns on pull-to-refresh. It also sets, from the page's callback parameter, whether a refresh is
 * reported by event. No reply is sent on success.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class EnableSwipeRefreshFeature extends BaseFeature {

    private Feature feature = Feature.UI_ENABLE_SWIPE_REFRESH;

    public EnableSwipeRefreshFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        webView.enableSwipeRefresh();
        String callback = callFunc.getStringParam("callback");
        try {
            // parseBoolean gives true only for "true", in any letter case; null or any other text
            // gives false. Refresh was already enabled above, so a failure here leaves it enabled
            // and sends an error reply.
            webView.setRefreshByEvent(Boolean.parseBoolean(callback));
        } catch (Exception e) {
            sendError(feature, callFunc.getReqSn());
            WLog.errorWithThrowable("SwipeRefresh", "invoke error", e);
        }
    }
}
