/*
 * Declares a single accessor for the address of the page currently shown.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

public interface UrlHolder {
    String getUrl();
}
