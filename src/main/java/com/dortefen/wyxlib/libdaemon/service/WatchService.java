package com.dortefen.wyxlib.libdaemon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * <pre>
 *   desc   : WatchService，运行在 watch 进程
 * </pre>
 * The process it starts runs DaemonChecker.onStart, whose strategy then keeps the guard service up.
 */
public class WatchService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
