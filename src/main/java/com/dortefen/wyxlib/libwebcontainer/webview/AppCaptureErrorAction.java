/*
 * Rx error handler for an app capture: whatever the Throwable, it answers the page's callbackId
 * through the JsCallback with only result "1".
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.os.Bundle;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;

import rx.functions.Action1;

class AppCaptureErrorAction implements Action1 {
    
    final WYXWebView webView;
    final JsCallback bridge;
    final String callbackId;
    
    AppCaptureErrorAction(WYXWebView webView, JsCallback jsCallback, String callbackId) {
        this.webView = webView;
        this.bridge = jsCallback;
        this.callbackId = callbackId;
    }
    
    public void handleError(Throwable throwable) {
        Bundle retBundle = new Bundle();
        retBundle.putString("result", "1");
        bridge.deliverResult(callbackId, retBundle);
    }
    
    @Override
    public void call(Object o) {
        // The raw Action1 hands over an Object, and the cast expects the stream to deliver
        // Throwables here.
        handleError((Throwable) o);
    }
}
