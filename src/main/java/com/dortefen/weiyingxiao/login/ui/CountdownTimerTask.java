/*
 * A Timer tick that hands each tick to the activity's UI thread, because Timer runs tasks on its
 * own thread. It carries the timer so the runnable can cancel it.
 */
package com.dortefen.weiyingxiao.login.ui;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final PhoneLoginActivity phoneLoginActivity;
    final Timer timer;

    CountdownTimerTask(PhoneLoginActivity phoneLoginActivity, Timer timer) {
        super();
        this.phoneLoginActivity = phoneLoginActivity;
        this.timer = timer;
    }

    @Override
    public void run() {
        // A new runnable is posted on every tick, and each one shares this task's references.
        phoneLoginActivity.runOnUiThread(new CountdownRunnable(this));
    }
}
