/*
 * Loads the saved login off the main thread and tags trace logs with the user id when the user is
 * logged in. It then reports the outcome to the handler as message 100 or 101.
 */
package com.dortefen.weiyingxiao;

import android.content.Context;
import android.os.Handler;

import com.dortefen.wyxlib.libcommon.log.LegoTrace;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;

class CheckLoginRunnable implements Runnable {
    final Context context;
    final Handler handler;

    CheckLoginRunnable(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean loggedIn = LoginInfoHelper.loadLoginInfo(context);
        if (loggedIn) {
            LegoTrace.setUserId(LoginInfoHelper.getUserInfo().getUserId());
        }
        // The result goes through the handler, so it is processed on the handler's thread and not
        // on this worker.
        handler.sendEmptyMessage(loggedIn ? 100 : 101);
    }
}
