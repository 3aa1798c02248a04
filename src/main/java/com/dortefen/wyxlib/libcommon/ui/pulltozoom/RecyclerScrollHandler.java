/*
 * Forwards RecyclerView scroll events to the host's scroll listener. Going idle calls onRelease.
 * Each scroll made while the header is shown and zoom is enabled may report how far the header is
 * scrolled out of view.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.support.v7.widget.RecyclerView;

class RecyclerScrollHandler implements RcvScrollListener {
    final PullToZoomRecyclerViewEx pullToZoomView;

    RecyclerScrollHandler(PullToZoomRecyclerViewEx pullToZoomView) {
        this.pullToZoomView = pullToZoomView;
    }

    @Override
    public void onScrollIdle() {
        pullToZoomView.getOnScrollListener().onRelease();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (pullToZoomView.zoomView == null || pullToZoomView.headerContainer == null)
            return;
        if (!pullToZoomView.isHeaderHidden() && pullToZoomView.isZoomEnabled()) {
            // A 300 px header whose bottom is at 220 gives 80.
            float hiddenHeight = pullToZoomView.headerHeight - pullToZoomView.headerContainer.getBottom();
            if (pullToZoomView.shouldNotifyScroll())
                pullToZoomView.getOnScrollListener().onProgress((int) hiddenHeight);
        }
    }


}
