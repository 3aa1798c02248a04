/*
 * Contract for showing a web page's full-screen custom view and later hiding it again.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.view.View;
import android.webkit.WebChromeClient;

public interface CustomViewHandler {
    
    public void hideCustomView();
    
    public void showCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);
}
