/*
 * Declares a broadcast receiver whose onReceive is empty, so any broadcast it gets is ignored.
 */
package com.dortefen.weiyingxiao.receiver.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 守护进程的广播接收器
 */
public class DaemonReceiver1 extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
