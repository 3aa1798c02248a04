/*
 * Holds the mutable x, y position and the radius of one ball that RefreshLoading draws.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

class CircleState {
    final RefreshLoading loading;
    float[] position;
    float radius;

    public CircleState(final RefreshLoading loading) {
        this.loading = loading;
        position = new float[2];
    }

}
