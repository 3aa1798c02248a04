/*
 * Implements the daemon library's callback by writing only a debug log line, tagged "Deamon", when
 * the daemon dies or when it attaches.
 */
package com.dortefen.weiyingxiao.daemon;

import android.content.Context;
import android.util.Log;

import com.dortefen.wyxlib.libdaemon.DaemonCallback;

public class DaemonListener implements DaemonCallback {
    @Override
    public void onDaemonDead() {
        Log.d("Deamon", "守护进程被杀死");
    }

    @Override
    public void onAttach(Context context) {
        Log.d("Deamon", "被守护进程启动");
    }
}
