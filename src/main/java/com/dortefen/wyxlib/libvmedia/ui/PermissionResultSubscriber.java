/*
 * Receives the combined camera and audio permission result on the main thread and either builds
 * the camera pipeline or asks the user for permissions.
 */
package com.dortefen.wyxlib.libvmedia.ui;

import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.functions.Action1;

class PermissionResultSubscriber implements Action1<Boolean> {

    final RecordVideoActivity activity;

    PermissionResultSubscriber(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean granted) {
        if(granted) {
            WLog.debug(RecordVideoActivity.TAG, "permission check pass");
            if(null != activity.permissionDialog) {
                if (activity.permissionDialog.isShowing()) {
                    activity.permissionDialog.dismiss();
                }
            }
            // Cameras are rescanned unless both a back and a front id are already known, so on a
            // two-camera device the camera picked by an earlier switch survives a pause and
            // resume; otherwise initCamera picks the back camera again.
            if(!activity.hasBackCamera() || !activity.hasFrontCamera()){
                activity.initCamera();
            }
            // The new view is added before binding, so the recorder receives this view and not the
            // one released in onPause.
            activity.addCameraView();
            activity.bindCameraToRecorder();
        } else {
            //show dialogtip
            WLog.error(RecordVideoActivity.TAG, "permission check not pass");
            activity.showPermissionTip();
        }
    }
}
