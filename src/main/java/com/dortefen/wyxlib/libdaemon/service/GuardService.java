package com.dortefen.wyxlib.libdaemon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * <pre>
 *   desc   : GuardService，运行在 guard 进程
 * </pre>
 * The process it starts runs DaemonChecker.onStart, whose strategy then keeps the watch service up.
 */
public class GuardService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
