/*
 * Connects the pull-to-zoom list's callbacks to HomeFragment by reaching into its package-private
 * fields. Scroll offsets fade the title bar, and pull distance drives the refresh indicator and
 * sets refreshPending. The end of a pull either refreshes everything or hides the indicator, while
 * onRelease asks for the next page.
 */
package com.dortefen.weiyingxiao.ui.main.fragment;

import android.os.Build;
import android.view.View;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.ui.pulltozoom.ZoomStateListener;

class HomeScrollListener implements ZoomStateListener {
    final HomeFragment fragment;
    private int lastOffset;
    /**
     * fadeEnd is the header height, and fadeRange is the distance before it over which the bar
     * fades.
     */
    private int fadeEnd;
    private int fadeRange;

    public HomeScrollListener(HomeFragment fragment, int fadeEnd, int fadeRange) {
        this.fragment = fragment;
        lastOffset = 0;
        this.fadeEnd = fadeEnd;
        this.fadeRange = fadeRange;
    }

    @Override
    public void onStart() {
        WLog.trace("HomeFragment", "onEndPull");
        // refreshPending was set by the last onStateChange; a pull that never passed 200 pixels
        // only hides the indicator.
        if (fragment.refreshPending) {
            fragment.homePresenter.refreshAll();
        } else {
            fragment.hideLoading();
        }
    }

    // Fades the title bar in while the header scrolls through the last fadeRange pixels.
    @Override
    public void onProgress(int offset) {
        float alpha = 0;
        int fadeStart = fadeEnd - fadeRange;
        if ((offset >= fadeStart) && (offset <= fadeEnd) && (offset != lastOffset)) {
            fragment.titleBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // With fadeEnd 489 and fadeStart 342, offset 400 gives (489 - 400) / 147 = 0.61,
                // so the bar is drawn at alpha 0.39 and reaches full opacity at 489.
                alpha = 1.0f * (fadeEnd - offset) / (fadeEnd - fadeStart);
                fragment.titleBar.setAlpha(1.0f - alpha);
            } else {
                fragment.titleBar.setAlpha(0.0f);
            }
        } else if ((offset <= fadeStart) && (offset != lastOffset)) {
            fragment.titleBar.setVisibility(View.GONE);
        } else if ((offset >= fadeEnd) || ((offset == lastOffset) && (offset > 0))) {
            fragment.titleBar.setVisibility(View.VISIBLE);
            fragment.titleBar.setAlpha(1.0f);
        }
        this.lastOffset = offset;
    }

    @Override
    public void onFinish() {
        WLog.trace("HomeFragment", "onEndZoom");
    }

    // A pull of more than 200 pixels triggers a reload when released.
    @Override
    public void onStateChange(int state) {
        if (Math.abs(state) > 0)
            fragment.refreshLoading.setVisibility(View.VISIBLE);
        else
            fragment.refreshLoading.setVisibility(View.GONE);
        // Pull size maps linearly onto the indicator: 100 pixels gives half the maximum distance,
        // and anything from 200 up is clamped to 1.
        float percent = 1.0f * Math.abs(state) / 200;
        if (percent > 1)
            percent = 1;
        fragment.refreshLoading.setRightMoveDistance(fragment.refreshLoading.getMaxDistance() * percent);
        fragment.refreshLoading.setLeftMoveDistance(fragment.refreshLoading.getMaxDistance() * percent);
        // The pull must be strictly more than 200, so a pull of exactly 200 does not refresh.
        fragment.refreshPending = Math.abs(state) > 200;
    }

    @Override
    public void onRelease() {
        fragment.homePresenter.loadNextPage();
    }
}
