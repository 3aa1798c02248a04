package com.dortefen.wyxlib.libdaemon;

import android.app.Service;
import android.content.Context;

/**
 * <pre>
 *   desc   : DaemonStrategy
 * </pre>
 */
public interface DaemonStrategy {
    void onDaemonDead();

    /**
     * Called in the watch process; startGuard is called in the guard process.
     */
    void startDaemon(Context context, DaemonConfig config);

    void stopDaemon(Context context);

    void startGuard(Context context, DaemonConfig config);

    /**
     * Called in the main process. DaemonChecker ignores the returned flag.
     */
    boolean startMainProcess(Context context);

    /**
     * 启动服务
     *
     * @param context 上下文
     * @param service 服务
     */
    void startService(Context context, Service service);
}
