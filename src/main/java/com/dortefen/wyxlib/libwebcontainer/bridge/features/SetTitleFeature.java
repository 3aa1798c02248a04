/*
 * Sets the title bar text to the page's title parameter and logs it. The value is passed on
 * exactly as read, even when null, and no reply is sent.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class SetTitleFeature extends BaseFeature {

    private Feature feature = Feature.UI_SET_TITLE;

    public SetTitleFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        String title = callFunc.getStringParam("title");
        Log.d("FeatureUISetTitle", "set title " + title);
        webView.setPageTitle(title);
    }
}
