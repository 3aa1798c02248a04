/*
 * Runs on the UI thread after the camera view reports ready and starts the preview of the activity
 * reached through the callback.
 */
package com.dortefen.wyxlib.libvmedia.ui;

class PreviewStartRunnable implements Runnable {

    final CameraPreviewCallback cameraListener;

    PreviewStartRunnable(CameraPreviewCallback cameraListener) {
        this.cameraListener = cameraListener;
    }

    @Override
    public void run() {
        cameraListener.activity.startPreview();
    }
}
