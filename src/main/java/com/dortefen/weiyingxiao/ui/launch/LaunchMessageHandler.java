/*
 * Maps the login check's reply to a route. A what of 100 marks the app alive and enters the main
 * path, and 101 enters the login path. Any other code is ignored, which leaves the launch screen
 * open.
 */
package com.dortefen.weiyingxiao.ui.launch;

import android.os.Message;

import com.dortefen.weiyingxiao.WeiYingXiaoApplication;

class LaunchMessageHandler implements MessageCallback {
    final LaunchActivity activity;

    LaunchMessageHandler(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100://进入主窗口
                WeiYingXiaoApplication.isAlive = true;
                activity.enterMainActivity();
                break;
            case 101://进入登陆窗口
                activity.enterLoginActivity();
                break;
        }
    }
}
