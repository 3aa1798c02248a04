/*
 * Callbacks for the start of a pull and for its progress height.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

public interface PullStateListener {

    void onStart();

    void onProgress(int height);
}
