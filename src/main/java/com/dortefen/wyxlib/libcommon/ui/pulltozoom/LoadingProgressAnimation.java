package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Status 2: from the full pull the left ball moves out to -2 and the right ball in to -1 times
 * maxDistance, where status 3 starts.
 */
class LoadingProgressAnimation extends Animation {
    final RefreshLoading loading;

    LoadingProgressAnimation(RefreshLoading loading) {
        this.loading = loading;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        loading.setLeftMoveDistance(loading.getMaxDistance() * interpolatedTime);
        loading.setRightMoveDistance(2F * loading.getMaxDistance() * interpolatedTime);
    }
}
