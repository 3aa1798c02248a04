package com.dortefen.wyxlib.libvmedia.camera;

/**
 * Frames from FilterCameraView, both with the preview width and height.
 */
public interface PreviewFrameCallback {

    /**
     * Raw NV21 frame from the camera, on the camera's thread.
     */
    void onFrame(byte[] data, int width, int height);

    /**
     * I420 frame on the frame thread, ready for the video encoder.
     */
    void onFrameProcessed(byte[] frame, int width, int height);
}
