/*
 * Groups the swipe-to-refresh layout, the WebView and its event manager so they can be passed
 * around as one value; the constructor sets each of them once, and afterwards the getters only
 * read them.
 */
package com.dortefen.wyxlib.libwebcontainer;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;

public class WebContainerViews {
    private SwipeRefreshLayout swipeRefreshLayout;
    private WebView webView;
    private WebViewEventManager eventManager;

    public WebContainerViews(SwipeRefreshLayout swipeRefreshLayout, WebView webView, WebViewEventManager eventManager) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.webView = webView;
        this.eventManager = eventManager;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public WebView getWebView() {
        return webView;
    }

    public WebViewEventManager getEventManager() {
        return eventManager;
    }
}
