/*
 * Delayed step that LaunchActivity posts on the main path. It starts MainActivity, then
 * AssistService, and finishes the launch screen so Back does not return to it.
 */
package com.dortefen.weiyingxiao.ui.launch;

import android.content.Intent;

import com.dortefen.weiyingxiao.ui.main.activity.MainActivity;

class EnterMainRunnable implements Runnable {
    final LaunchActivity activity;

    EnterMainRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent mainIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(mainIntent);
        activity.startAssistService();
        activity.finish();
    }
}
