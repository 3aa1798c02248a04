/*
 * Each start method stores the config, calls the listener's onAttach and arms a repeating
 * elapsed-realtime wakeup alarm whose PendingIntent starts the peer service once a minute, the
 * first time one interval after arming. pendingIntent keeps only the most recently armed intent,
 * so stopDaemon cancels the alarm for that one. startMainProcess starts the watch and guard
 * services directly.
 */
package com.dortefen.wyxlib.libdaemon.strategy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dortefen.wyxlib.libdaemon.DaemonConfig;
import com.dortefen.wyxlib.libdaemon.DaemonStrategy;
import com.dortefen.wyxlib.libdaemon.service.GuardService;
import com.dortefen.wyxlib.libdaemon.service.WatchService;

/**
 * <pre>
 *   desc   : AlarmDaemonStrategy
 * </pre>
 * Each process keeps its peer up with a repeating alarm that starts the peer's service again:
 * the watch process the guard service, the guard process the watch service, the main process the
 * service handed to startService.
 */
public class AlarmDaemonStrategy implements DaemonStrategy {
    /**
     * One minute in milliseconds, used both as the first delay and as the repeat period.
     */
    private static final long INTERVAL = 60 * 1000;
    private DaemonConfig config;
    private PendingIntent pendingIntent;

    @Override
    public void onDaemonDead() {
        // config is set only by startDaemon or startGuard; before either runs, a death report is
        // dropped.
        if (config != null) {
            config.listener.onDaemonDead();
        }
    }

    @Override
    public void startDaemon(Context context, DaemonConfig config) {
        this.config = config;
        config.listener.onAttach(context);
        // The intent carries the configured action and an explicit class, so the alarm restarts
        // exactly that service with that action.
        keepAlive(context, new Intent(config.guardService.action).setClass(context, config.guardService.serviceClass));
    }

    @Override
    public void stopDaemon(Context context) {
        // The null check makes a repeated stop, or a stop before any start, do nothing.
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            pendingIntent = null;
        }
    }

    @Override
    public void startGuard(Context context, DaemonConfig config) {
        this.config = config;
        config.listener.onAttach(context);
        keepAlive(context, new Intent(config.watchService.action).setClass(context, config.watchService.serviceClass));
    }

    @Override
    public boolean startMainProcess(Context context) {
        context.startService(new Intent(context, WatchService.class));
        context.startService(new Intent(context, GuardService.class));
        // Returns true after asking both services to start.
        return true;
    }

    @Override
    public void startService(Context context, Service service) {
        // Uses the service's runtime class with no action; this replaces pendingIntent, so a later
        // stopDaemon cancels this alarm.
        keepAlive(context, new Intent(context, service.getClass()));
    }

    private void keepAlive(Context context, Intent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates its
        // extras instead of creating a new one; FLAG_IMMUTABLE keeps the sender from changing it.
        pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Setting an alarm with the same PendingIntent replaces the earlier one, so calling
        // keepAlive twice with equal intents leaves a single alarm.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL,
                INTERVAL, pendingIntent);
    }
}
