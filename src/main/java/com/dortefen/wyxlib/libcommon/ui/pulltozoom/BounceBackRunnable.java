/*
 * Animates a stretched header container back to its resting height. start records the current
 * stretch ratio (header bottom divided by headerHeight) and posts itself to the host. Each run
 * sets the container height from an eased ratio and posts itself again until the ratio falls to 1,
 * then marks itself finished and calls the host scroll listener's onFinish. cancel only sets the
 * finished flag, so the next queued run returns without touching the layout.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.os.SystemClock;
import android.view.ViewGroup;

class BounceBackRunnable implements Runnable {

    protected long duration;
    final PullToZoomRecyclerViewEx host;
    protected boolean finished;
    protected long startTime;
    protected float startRatio;

    BounceBackRunnable(PullToZoomRecyclerViewEx host) {
        this.host = host;
        finished = true;
    }

    public void cancel() {
        finished = true;
    }

    public void start(long duration) {
        if (host.zoomView == null)
            return;
        else {
            startTime = SystemClock.uptimeMillis();
            this.duration = duration;
            startRatio = (float) host.headerContainer.getBottom() / (float) host.headerHeight;
            finished = false;
            host.post(this);
            return;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        if (host.zoomView == null || finished || startRatio <= 1.0D) {
            return;
        }
        float progress = ((float) SystemClock.uptimeMillis() - (float) startTime) / (float) duration;
        // With startRatio 1.5 and an eased value of 0.5, the ratio is 1.5 - 0.5 * 0.5 = 1.25.
        float ratio = startRatio - (startRatio - 1.0F) * PullToZoomRecyclerViewEx.sInterpolator.getInterpolation(progress);
        ViewGroup.LayoutParams layoutParams = host.headerContainer.getLayoutParams();
        if (ratio > 1.0F) {
            layoutParams.height = (int) ((float) host.headerHeight * ratio);
            host.headerContainer.setLayoutParams(layoutParams);
            host.post(this);
            return;
        } else {
            finished = true;
            host.getOnScrollListener().onFinish();
            return;
        }
    }
}
