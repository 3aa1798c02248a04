/*
 * Splash screen that shows its layout and then moves on after a two-second delay. If the
 * application is already marked alive, it takes the main path at once. Otherwise it asks the
 * application to check login and routes the reply through LaunchHandler and LaunchMessageHandler,
 * which choose the main or login path.
 */
package com.dortefen.weiyingxiao.ui.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.WeiYingXiaoApplication;
import com.dortefen.weiyingxiao.service.AssistService;
import com.dortefen.wyxlib.libcommon.log.WLog;

/**
 * 作用：只做用户的登陆信息初始化，如果没有登陆过，那么就应该进入登陆窗口
 * 如果已经登陆过，那么直接进入主继续后台处理
 */
public class LaunchActivity extends Activity {

    final void enterMainActivity() {
        //2s之后进主窗口
        Handler handler = new Handler();
        // The 2000 ms delay keeps the splash visible before the runnable starts MainActivity and
        // AssistService.
        handler.postDelayed(new EnterMainRunnable(this), 2000);
        WLog.trace("LaunchActivity", "enterMainActivity", "isAlibe", WeiYingXiaoApplication.isAlive + "");
    }

    final void startAssistService() {
        this.startService(new Intent(this, AssistService.class));
    }

    final void enterLoginActivity() {
        Handler handler = new Handler();
        handler.postDelayed(new EnterLoginRunnable(this), 2000);
        WLog.trace("LaunchActivity", "enterLoginActivity");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.app_start);
        setContentView(R.layout.activity_launch);
        WLog.trace("LaunchActivity", "start");

        if (WeiYingXiaoApplication.isAlive) {
            enterMainActivity();
        } else {
            WeiYingXiaoApplication app = (WeiYingXiaoApplication) getApplication();
            LaunchHandler handler = new LaunchHandler(new LaunchMessageHandler(this));
            app.checkLogin(handler);
        }
    }

}
