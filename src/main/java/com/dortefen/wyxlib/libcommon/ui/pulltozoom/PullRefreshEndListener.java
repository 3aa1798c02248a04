/*
 * Handles the end of the pull animation. While loading.runnable is set, it switches the view to
 * status 3 and starts the refresh animation; otherwise it zeroes both move distances.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.view.animation.Animation;

class PullRefreshEndListener extends LoadingAnimationListener {
    final RefreshLoading loading;

    PullRefreshEndListener(final RefreshLoading loading) {
        super(loading);
        this.loading = loading;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (loading.runnable) {
            loading.setStatus(3);
            loading.startRefreshAnimation();
        } else {
            loading.rightMoveDistance = loading.leftMoveDistance = 0.0F;
        }
    }
}
