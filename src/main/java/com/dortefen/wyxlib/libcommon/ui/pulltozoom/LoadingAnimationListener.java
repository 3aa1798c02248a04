package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.view.animation.Animation;

/**
 * Base of the end listeners; start and repeat do nothing.
 */
abstract class LoadingAnimationListener implements Animation.AnimationListener {

    LoadingAnimationListener(RefreshLoading loading) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
