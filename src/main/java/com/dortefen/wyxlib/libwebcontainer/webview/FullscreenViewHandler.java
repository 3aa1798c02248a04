/*
 * Swaps the normal content view for a full-screen container holding the web page's custom view,
 * and swaps back on hide. The view and its callback are kept between the two calls, so
 * hideCustomView expects a prior showCustomView. The callback is told each time a view leaves the
 * container.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

public class FullscreenViewHandler implements CustomViewHandler {
    
    private View customView;
    
    private View contentView;
    
    private FrameLayout container;
    
    private WebChromeClient.CustomViewCallback customViewCallback;
    
    public FullscreenViewHandler(View contentView, FrameLayout container) {
        this.contentView = contentView;
        this.container = container;
    }
    
    @Override
    public void hideCustomView() {
        this.contentView.setVisibility(View.VISIBLE);
        this.container.setVisibility(View.GONE);
        this.container.removeView(this.customView);
        this.customViewCallback.onCustomViewHidden();
        this.customView = null;
        this.customViewCallback = null;
    }
    
    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second show without a hide in between ends the earlier view first, so only one view
        // sits in the container at a time.
        if (this.customView != null) {
            this.container.removeView(this.customView);
            this.customViewCallback.onCustomViewHidden();
        }
        this.customView = view;
        this.customViewCallback = callback;
        this.container.addView(this.customView);
        this.container.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);
    }
}
