package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the right ball across three times maxDistance, like the first stage does the left one.
 */
class LoadingSecondStageAnimation extends Animation {
    final RefreshLoading loading;

    LoadingSecondStageAnimation(RefreshLoading loading) {
        this.loading = loading;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        loading.setRightMoveDistance(3F * loading.getMaxDistance() * interpolatedTime);
    }
}
