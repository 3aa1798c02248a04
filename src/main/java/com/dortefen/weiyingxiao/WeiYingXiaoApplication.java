/*
 * Starts the daemon checker in every process of the app. Only the main process then goes on to set
 * up the shared modules, from device info, crash recording and HTTP through login, sharing, page
 * jumps and image loading to hot-fix patches and push registration. checkLogin runs the
 * saved-login check on a new thread and answers through a Handler.
 */
package com.dortefen.weiyingxiao;

import android.app.Application;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;

import com.dortefen.weiyingxiao.cache.MemoryCacheParamsSupplier;
import com.dortefen.weiyingxiao.daemon.DaemonListener;
import com.dortefen.weiyingxiao.login.ui.LoginActivity;
import com.dortefen.weiyingxiao.utils.AndroidUtil;
import com.dortefen.weiyingxiao.utils.HotFixUtil;
import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.log.CrashRecorder;
import com.dortefen.wyxlib.libcommon.log.LegoTrace;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;
import com.dortefen.wyxlib.libcommon.share2.SocialShareManager;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.DeviceUtil;
import com.dortefen.wyxlib.libdaemon.DaemonChecker;
import com.dortefen.wyxlib.libdaemon.DaemonConfig;
import com.dortefen.wyxlib.libdaemon.ServiceInfo;
import com.dortefen.wyxlib.libdaemon.service.GuardService;
import com.dortefen.wyxlib.libdaemon.service.WatchService;
import com.dortefen.wyxlib.libvmedia.ui.RecordVideoActivity;
import com.dortefen.wyxlib.libwebcontainer.jump.JumpCenter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Collections;

/**
 * 应用入口：每个进程都启动守护，只有主进程初始化各模块
 */
public class WeiYingXiaoApplication extends Application {
    // LaunchMessageHandler 在登录检查通过后置为 true
    public static volatile boolean isAlive = false;

    /**
     * Static, so other components reach the one checker through getDaemonChecker; it stays null
     * until onCreate runs.
     */
    private static DaemonChecker daemonChecker;

    private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    public static DaemonChecker getDaemonChecker() {
        return daemonChecker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String pkg = getPackageName();
        // Two service entries, each with its own process, action and name, are paired with one
        // listener. The checker starts before the process check below, so the helper processes
        // also run it.
        daemonChecker = new DaemonChecker(new DaemonConfig(
                new ServiceInfo(pkg + ":watch", pkg + ".daemon.WATCH", "watch", WatchService.class),
                new ServiceInfo(pkg + ":guard", pkg + ".daemon.GUARD", "guard", GuardService.class),
                new DaemonListener()));
        daemonChecker.onStart(this);
        // :pushservice 和守护进程只需要上面的守护部分
        if (!pkg.equals(AndroidUtil.getProcessName(this, Process.myPid()))) {
            return;
        }
        AppUtil.getInstance().init(this);
        // The device id is stored before the HTTP engine and the later modules are initialised, so
        // AppGlobals.deviceId is already set when they start.
        AppGlobals.deviceId = DeviceUtil.getInstance().getDeviceId(this);
        CrashRecorder.getInstance().init(this);
        HttpEngine.getInstance().init(this);
        LegoTrace.init(this);
        // checkLogin depends on LoginInfoHelper, which is set up only here and only in the main
        // process.
        LoginInfoHelper.init(this, LoginActivity.class);
        SocialShareManager.getInstance().init(this);
        // 页面 jump/native 可打开的原生界面
        JumpCenter.getInstance().init(this,
                Collections.singletonMap("videorecord", RecordVideoActivity.class.getName()),
                Collections.singletonMap("appsetting", Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
        // Fresco is initialised once, with its bitmap memory cache sized by
        // MemoryCacheParamsSupplier.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(this))
                .build(), null, false);
        HotFixUtil.createPatchSaveDir(this);
        HotFixUtil.tryLoadPatch();
        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
    }

    /**
     * 在后台线程读取保存的登录信息，通过 handler 回复：100 已登录，101 未登录
     */
    public void checkLogin(Handler handler) {
        // Each call starts a new thread that nothing joins or stops; the handler gets one message
        // when the check finishes.
        new Thread(new CheckLoginRunnable(this, handler)).start();
    }
}
