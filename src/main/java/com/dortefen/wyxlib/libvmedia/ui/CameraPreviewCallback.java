/*
 * Listens for the camera view becoming ready and starts the preview by handing a
 * PreviewStartRunnable to the UI thread through runOnUiThread.
 */
package com.dortefen.wyxlib.libvmedia.ui;

import com.dortefen.wyxlib.libvmedia.camera.LifeCycleCallback;

class CameraPreviewCallback implements  LifeCycleCallback {

    final RecordVideoActivity activity;

    CameraPreviewCallback(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraReady() {
        activity.runOnUiThread(new PreviewStartRunnable(this));
    }
}
