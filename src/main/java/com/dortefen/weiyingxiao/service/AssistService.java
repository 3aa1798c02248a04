/*
 * Background service that, on creation, starts the TaskManager timer tasks and listens for
 * connectivity changes. On each start command it may launch a patch check, asks the daemon checker
 * to start its service, and sets up the push SDK if the push process is not already running.
 * onDestroy stops the task manager and unregisters the network receiver. Returning START_STICKY
 * asks the system to recreate the service after it is killed.
 */
package com.dortefen.weiyingxiao.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.dortefen.weiyingxiao.WeiYingXiaoApplication;
import com.dortefen.weiyingxiao.timetask.TaskManager;
import com.dortefen.weiyingxiao.receiver.NetworkChangeReceiver;
import com.dortefen.weiyingxiao.utils.HotFixUtil;
import com.dortefen.wyxlib.libcommon.util.DeviceUtil;
import com.dortefen.wyxlib.libdaemon.DaemonChecker;

/**
 * 后台服务，用于初始化一些数据和设置
 *
 */
public class AssistService extends Service {
    private static final String TAG = "AssistService,PID=" + android.os.Process.myPid();
    private String checkPatchAlarmKey = "checkPatchListener";
    private TaskManager timeTaskManager;
    private boolean serviceEnable = false;
    private NetworkChangeReceiver networkReceiver;

    /**
     * This action makes onStartCommand run a background patch check; the
     * HotFixUtil.INTENT_CHECK_NOW boolean extra, defaulting to false, is passed through to the
     * check.
     */
    public static final String ActionPatchCheck = "com.dortefen.weiyingxiao.actions.patchcheck";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both steps share one try. If timeTaskInit throws, the network receiver is never
        // registered; networkReceiver stays null, and onDestroy skips unregistering it.
        try {
            serviceEnable = true;
            timeTaskInit();
            initNetworkChangeReceiver();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceEnable = false;
        timeTaskManager.stop();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The intent can be null when the system recreates this sticky service, so the action
            // is only read after the null check.
            if (intent != null && ActionPatchCheck.equals(intent.getAction())) {
                checkPatch(intent.getBooleanExtra(HotFixUtil.INTENT_CHECK_NOW, false));
            }
            DaemonChecker checker = WeiYingXiaoApplication.getDaemonChecker();
            // The daemon service is not started on Samsung devices, or when the application
            // returns no checker.
            if (checker != null && !DeviceUtil.getInstance().isSamsung()) {
                checker.startService(this, this);
            }
            // This runs on every start command, but pushInit skips setup while the push process is
            // alive.
            pushInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * Scans this app's running processes for the separate push process by name. Only when none is
     * found does it initialize the push SDK with GTPushService and register GTPushReceiveService
     * to receive its messages.
     */
    private void pushInit() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean isRun = false;

        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if ("com.dortefen.weiyingxiao:pushservice".equals(appProcess.processName)) {
                isRun = true;
                Log.d(TAG, "push is runing");
                break;
            }
        }
        if (!isRun) {
            Log.d(TAG, "begin push init...");
            PushManager.getInstance().initialize(getApplicationContext(), GTPushService.class);
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), GTPushReceiveService.class);
            Log.d(TAG, "end push init");
        }
    }

    /**
     * 在后台线程检查 patch，有新 patch 则下载
     */
    private void checkPatch(final boolean checkNow) {
        // The check and download run on a new thread so they do not block the service's main
        // thread. A null PatchInfo means there is nothing to download, and any exception is
        // printed and dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HotFixUtil.PatchInfo patchInfo = HotFixUtil.checkHasPatch(checkNow);
                    if (patchInfo != null) {
                        HotFixUtil.downloadPatch(patchInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void timeTaskInit() {
        // TaskManager is a shared singleton, and init receives this service as its context.
        timeTaskManager = TaskManager.getInstance();
        timeTaskManager.init(this);

    }

    /**
     * 初始化网络监听
     */
    private void initNetworkChangeReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on this service's context and unregistered in onDestroy.
        this.registerReceiver(networkReceiver, filter);
    }

}
