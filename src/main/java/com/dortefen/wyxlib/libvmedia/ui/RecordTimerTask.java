/*
 * Counts recording seconds on the Timer's own thread and stops recording once maxRecordTime is
 * reached.
 */
package com.dortefen.wyxlib.libvmedia.ui;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {

    final RecordVideoActivity activity;

    RecordTimerTask(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The old value is compared before incrementing: with 180, the tick at one second compares
        // 0, so the tick at about 181 seconds compares 180 and stops; the stop is posted to the UI
        // thread because stopRecord changes views.
        if (activity.elapsedSeconds++ >= activity.maxRecordTime) {
            activity.timer.cancel();
            activity.runOnUiThread(new RecordStopRunnable(this));
        }
    }
}
