/*
 * Contract for JavaScript event callbacks, each keyed by a reqSN string.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

public interface JsEventListener {
    
    void callback(String inputText, String reqSN);
    
    void dispatchEvent(String reqSN);
}
