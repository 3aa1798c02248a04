/*
 * Drives pull-to-refresh for the web container: a pull either reloads the web view or sends a
 * SWIPE_REFRESH event to listeners, depending on the mode set by useReload or useRefreshEvent. The
 * refreshing flag blocks a second pull until stopLoading runs, either directly or once onProgress
 * reports at least 80. The handler starts disabled; enable attaches it as the listener and turns
 * the layout on.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libwebcontainer.WebContainerViews;
import com.dortefen.wyxlib.libwebcontainer.WebViewEvent;

public class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    
    private SwipeRefreshLayout swipeRefreshLayout;
    
    private WebContainerViews host;
    
    private boolean refreshing;
    
    private boolean enabled;
    
    /**
     * Reload mode is the default until useRefreshEvent is called.
     */
    private boolean reloadOnRefresh = true;
    
    public SwipeRefreshHandler(WebContainerViews host) {
        this.host = host;
        this.swipeRefreshLayout = host.getSwipeRefreshLayout();
        this.disable();
    }
    
    @Override
    public void onRefresh() {
        WLog.debug("SwipeRefreshHandler", "onRefresh");
        if (!refreshing && enabled) {
            refreshing = true;
            this.swipeRefreshLayout.setRefreshing(true);
            if (reloadOnRefresh) {
                this.host.getWebView().reload();
            } else {
                this.host.getEventManager().notifyEvent(WebViewEvent.SWIPE_REFRESH, null);
            }
        }
    }
    
    public void onProgress(int newProgress) {
        // The spinner stops at 80 rather than waiting for 100, so progress 85, for example, ends
        // the refresh before the page has fully loaded.
        if (newProgress >= 80) {
            this.stopLoading();
        }
    }
    
    public void enable() {
        WLog.debug("SwipeRefreshHandler", "enable");
        enabled = true;
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setEnabled(true);
    }
    
    public void disable() {
        WLog.debug("SwipeRefreshHandler", "disable");
        enabled = false;
        this.swipeRefreshLayout.setOnRefreshListener(null);
        this.swipeRefreshLayout.setEnabled(false);
    }
    
    public void useReload() {
        reloadOnRefresh = true;
    }
    
    public void useRefreshEvent() {
        this.reloadOnRefresh = false;
    }
    
    public void stopLoading() {
        WLog.debug("SwipeRefreshHandler", "stop loading");
        this.refreshing = false;
        this.swipeRefreshLayout.setRefreshing(false);
    }
}
