/*
 * Callbacks for a zoom's start, progress height, finish, state change and release.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

public interface ZoomStateListener {

    void onStart();

    void onProgress(int height);

    void onFinish();

    void onStateChange(int pull);

    void onRelease();
}
