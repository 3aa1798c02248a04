/*
 * Calls stopRecord on the UI thread when the timer task reaches the time limit.
 */
package com.dortefen.wyxlib.libvmedia.ui;

class RecordStopRunnable implements Runnable {

    final RecordTimerTask task;

    RecordStopRunnable(RecordTimerTask timerTask) {
        this.task = timerTask;
    }

    @Override
    public void run() {
        task.activity.stopRecord();
    }
}
