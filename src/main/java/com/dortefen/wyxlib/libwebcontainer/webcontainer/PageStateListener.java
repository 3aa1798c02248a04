/*
 * Load-state callbacks that WebViewFragment invokes on its stateListener when that listener is
 * non-null.
 */
package com.dortefen.wyxlib.libwebcontainer.webcontainer;

/**
 * WebViewFragment的状态监听器
 */
public interface PageStateListener {
    void onLoadStart();
    void onLoadEnd();
    void onLoadProgress();
}
