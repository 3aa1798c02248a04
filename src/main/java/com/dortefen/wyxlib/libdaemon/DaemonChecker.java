/*
 * When started, works out which process it runs in and asks the shared strategy to start the
 * matching role. Nothing starts when the stored permit flag is false or there is no config. The
 * process name comes from Application.getProcessName on API 28+, or otherwise from the process's
 * /proc cmdline file.
 */
package com.dortefen.wyxlib.libdaemon;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * <pre>
 *   desc   : DaemonChecker
 * </pre>
 */
public class DaemonChecker implements StartListener {
    private DaemonConfig daemonConfig;
    private BufferedReader reader;
    private Context context;
    private final String PERMIT_PREF_NAME = "d_permit";

    // 是否允许守护进程运行
    private final String PERMIT_KEY = "permitted";

    public DaemonChecker(DaemonConfig config) {
        daemonConfig = config;
    }

    /**
     * Before API 28 it reads the first line of /proc/<pid>/cmdline and returns null on any error.
     * The reader is kept in a field so closeReader can release it after dispatch.
     */
    private String readCmdline() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        String cmdline = null;
        try {
            File delFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            reader = new BufferedReader(new FileReader(delFile));
            cmdline = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmdline;
    }

    private void closeReader() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            reader = null;
        }
    }

    private void startDaemons(Context context) {
        if (!isPermitted(context)) {
            return;
        }
        if (daemonConfig == null) {
            return;
        }
        String cmdline = readCmdline();
        String mainProcess = context.getPackageName();

        // The main-process test comes last because a sub-process name beginning with the package
        // name would also match it and never reach its own role.
        if (cmdline.startsWith(daemonConfig.watchService.processName)) {
            // watch process
            DaemonManager.INSTANCE.getStrategy().startDaemon(context, daemonConfig);
        } else if (cmdline.startsWith(daemonConfig.guardService.processName)) {
            // guard process
            DaemonManager.INSTANCE.getStrategy().startGuard(context, daemonConfig);
        } else if (cmdline.startsWith(mainProcess)) {
            // main process
            DaemonManager.INSTANCE.getStrategy().startMainProcess(context);
        }
        closeReader();
    }

    private boolean isPermitted(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PERMIT_PREF_NAME, Context.MODE_PRIVATE);
        // A missing key counts as permitted, so daemons run until the flag is stored as false.
        return prefs.getBoolean(PERMIT_KEY, true);
    }

    @Override
    public void onStart(Context attachContext) {
        context = attachContext;
        // wake up the daemon process
        startDaemons(attachContext);
    }

    /**
     * 通过当前守护策略启动服务
     *
     * @param context 上下文
     * @param service 服务
     */
    public void startService(Context context, Service service) {
        DaemonManager.INSTANCE.getStrategy().startService(context, service);
    }
}
