/*
 * Returns 1 + (x - 1)^5, rising steeply from 0 and flattening toward 1 at x = 1.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.view.animation.Interpolator;

final class QuarticEaseOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = input - 1.0F;
        return t * (t * t * t * t) + 1.0F;
    }
}
