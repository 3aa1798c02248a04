/*
 * Subscribes the web view to an event named by the page's eventName parameter. WebViewEvent.parse
 * turns the name into an event, and a matched event is added to the web view's listeners.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.WebViewEvent;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class ListenFeature extends BaseFeature {

    private Feature feature = Feature.LISTEN;

    public ListenFeature(JsBridge bridge) {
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
        // A name that parse cannot match is only logged. In neither branch does the page get a
        // reply.
        if (event == null) {
            Log.e("FeatureListen", "webview event not found,event name is " + eventName);
        } else {
            webView.addWebViewListener(event);
        }
    }
}
