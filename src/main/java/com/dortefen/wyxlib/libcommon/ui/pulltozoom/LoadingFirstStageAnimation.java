package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the left ball across three times maxDistance: right in status 3, left in status 4.
 */
class LoadingFirstStageAnimation extends Animation {
    final RefreshLoading loading;

    LoadingFirstStageAnimation(RefreshLoading loading) {
        this.loading = loading;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        loading.setLeftMoveDistance(3F * loading.getMaxDistance() * interpolatedTime);
    }
}
