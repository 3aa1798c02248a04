/*
 * Handles the end of the release animation set. While runnable, it moves to status 3, which starts
 * the refresh animation again.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.view.animation.Animation;

class ShrinkEndListener extends LoadingAnimationListener {
    final RefreshLoading loading;

    ShrinkEndListener(final RefreshLoading loading) {
        super(loading);
        this.loading = loading;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (loading.runnable)
            loading.setStatus(3);
    }

}
