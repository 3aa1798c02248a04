/*
 * Hands the page's resultData string to the web view as the result of the current view. Nothing is
 * sent back to the page.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class JumpSetViewResultFeature extends BaseFeature {

    private Feature feature = Feature.JUMP_SET_VIEW_RESULT;

    public JumpSetViewResultFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        String resultData = callFunc.getStringParam("resultData");
        webView.setViewResult(resultData);
    }
}
