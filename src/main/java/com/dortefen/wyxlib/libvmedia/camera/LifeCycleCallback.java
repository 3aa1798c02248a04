package com.dortefen.wyxlib.libvmedia.camera;

/**
 * Told by FilterCameraView once it can take startCamera.
 */
public interface LifeCycleCallback {

    void onCameraReady();
}
