/*
 * Delayed step that LaunchActivity posts when the user is not logged in. It starts login through
 * LoginInfoHelper, passing MainActivity's class, then finishes the launch screen.
 */
package com.dortefen.weiyingxiao.ui.launch;

import com.dortefen.weiyingxiao.ui.main.activity.MainActivity;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;

class EnterLoginRunnable implements Runnable {
    final LaunchActivity activity;

    EnterLoginRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginInfoHelper.startLogin(activity, MainActivity.class);
        activity.finish();
    }
}
