/*
 * Handles the end of the refresh animation set. While runnable, it moves to status 4, which starts
 * the release animation; otherwise it zeroes both move distances.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.view.animation.Animation;

class ReturnEndListener extends LoadingAnimationListener {

    final RefreshLoading loading;

    ReturnEndListener(final RefreshLoading loading) {
        super(loading);
        this.loading = loading;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (loading.runnable) {
            loading.setStatus(4);
        } else {
            loading.rightMoveDistance = loading.leftMoveDistance = 0.0F;
        }
    }

}
