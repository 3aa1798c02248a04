/*
 * Handler that forwards every message it handles to a MessageCallback; because it is built in
 * onCreate, it delivers on the main thread.
 */
package com.dortefen.weiyingxiao.ui.launch;

import android.os.Handler;
import android.os.Message;

class LaunchHandler extends Handler {
    private MessageCallback callback;

    public LaunchHandler(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }
}
