package com.dortefen.wyxlib.libwebcontainer.webview;

public interface JsEventListener {
    
    void callback(String callbackId, String data);
    
    void dispatchEvent(String eventName);
}
