/*
 * Picks the daemon strategy from the SDK level on first request and caches it in a static field.
 * Later calls return the same object, even across instances.
 */
package com.dortefen.wyxlib.libdaemon;

import android.os.Build;

import com.dortefen.wyxlib.libdaemon.strategy.AlarmDaemonStrategy;
import com.dortefen.wyxlib.libdaemon.strategy.JobSchedulerDaemonStrategy;

/**
 * <pre>
 *   desc   : DaemonManager
 * </pre>
 */
public class DaemonManager {
    private static DaemonStrategy strategy;

    public final static DaemonManager INSTANCE = new DaemonManager();

    private DaemonManager() {
    }

    public DaemonStrategy getStrategy() {
        if (strategy != null) {
            return strategy;
        }
        // JobScheduler is used only for API 21 to 25; every other level, higher or lower, falls to
        // the default and gets the alarm strategy.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
            case Build.VERSION_CODES.M:
            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
                strategy = new JobSchedulerDaemonStrategy();
                break;
            default:
                strategy = new AlarmDaemonStrategy();
        }

        return strategy;
    }
}
