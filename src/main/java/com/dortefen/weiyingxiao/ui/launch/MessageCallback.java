/*
 * Callback that LaunchHandler forwards each received Message to.
 */
package com.dortefen.weiyingxiao.ui.launch;

import android.os.Message;

public interface MessageCallback {
    void handleMessage(Message msg);
}
