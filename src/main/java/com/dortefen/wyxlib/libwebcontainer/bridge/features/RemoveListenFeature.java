/*
 * Removes a web view event subscription named by the page's eventName parameter.
 * WebViewEvent.parse turns the name into an event, and a matched event is taken off the web view's
 * listeners.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.WebViewEvent;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class RemoveListenFeature extends BaseFeature {

    private Feature feature = Feature.REMOVE_LISTEN;

    public RemoveListenFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        String eventName = callFunc.getStringParam("eventName");
        WebViewEvent event = WebViewEvent.parse(eventName);
        // A name that parse cannot match is only logged, and nothing is removed. No reply is sent
        // in either branch.
        if (event == null) {
            Log.e("FeatureRemoveListen", "webview event not found,event name is " + eventName);
        } else {
            webView.removeWebViewListener(event);
        }
    }
}
