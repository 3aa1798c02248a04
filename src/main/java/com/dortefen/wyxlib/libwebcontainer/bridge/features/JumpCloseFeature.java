/*
 * Closes the current page through the web view when the page asks. It ignores all parameters and
 * sends no reply.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class JumpCloseFeature extends BaseFeature {

    private Feature feature = Feature.JUMP_CLOSE;

    public JumpCloseFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        webView.closePage();
    }
}
