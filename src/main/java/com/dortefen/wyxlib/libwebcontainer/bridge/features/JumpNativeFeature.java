/*
 * Opens the native view named by the page's view parameter. It passes the request serial, and null
 * as the third argument, to openNativeView. No reply is sent from this class.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class JumpNativeFeature extends BaseFeature {

    private Feature feature = Feature.JUMP_NATIVE;

    public JumpNativeFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        String view = callFunc.getStringParam("view");
        webView.openNativeView(callFunc.getReqSn(), view, null);
    }
}
