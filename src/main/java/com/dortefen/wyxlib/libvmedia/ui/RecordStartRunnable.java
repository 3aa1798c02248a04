/*
 * Runs on the activity's handler after startRecord has configured the recorder and started the
 * timer.
 */
package com.dortefen.wyxlib.libvmedia.ui;

import android.view.View;

import com.dortefen.wyxlib.libcommon.log.WLog;

class RecordStartRunnable implements Runnable {

    final RecordVideoActivity activity;

    RecordStartRunnable(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Prepare must succeed before start is tried; only when both return true are start and
        // switch-camera hidden and stop and pause shown, so the camera cannot be switched
        // mid-recording. A false result or an exception falls through to cancelling the timer.
        try {
            if (activity.recorder.prepare()) {
                if (activity.recorder.start()) {
                    activity.startButton.setVisibility(View.GONE);
                    activity.switchCameraButton.setVisibility(View.GONE);
                    activity.stopButton.setVisibility(View.VISIBLE);
                    activity.pauseButton.setVisibility(View.VISIBLE);
                    return;
                }
            }
        } catch (Exception e) {
            WLog.errorWithThrowable(RecordVideoActivity.TAG, "start videorecorder error", e);
        }
        // nothing records, so the time limit has nothing to stop
        activity.timer.cancel();
    }

}
