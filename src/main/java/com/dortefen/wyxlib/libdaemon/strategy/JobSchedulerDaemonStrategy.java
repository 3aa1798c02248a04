/*
 * Keeps the daemon's services coming back by scheduling a periodic JobScheduler job that runs
 * DaemonJobService, with the class name and action of the service to start in the job's extras.
 * startDaemon and startGuard store the config, call the listener's onAttach, then schedule for the
 * guard or the watch service; startService schedules for the given service with no action. Each
 * schedule overwrites jobId, and stopDaemon cancels by that id, so it cancels only the job
 * scheduled last. onDaemonDead reaches the listener only once a config has been stored.
 */
package com.dortefen.wyxlib.libdaemon.strategy;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.dortefen.wyxlib.libdaemon.DaemonConfig;
import com.dortefen.wyxlib.libdaemon.DaemonStrategy;
import com.dortefen.wyxlib.libdaemon.service.DaemonJobService;
import com.dortefen.wyxlib.libdaemon.service.GuardService;
import com.dortefen.wyxlib.libdaemon.service.WatchService;

/**
 * <pre>
 *   desc   : JobSchedulerDaemonStrategy
 * </pre>
 * Like AlarmDaemonStrategy, with a periodic job (DaemonJobService) in place of the alarm.
 */
@TargetApi(21)
public class JobSchedulerDaemonStrategy implements DaemonStrategy {
    /**
     * Job period in milliseconds (60,000 ms).
     */
    private static final long INTERVAL = 60 * 1000;
    private DaemonConfig config;
    /**
     * Id of the job from the latest keepAlive call; stopDaemon cancels by it.
     */
    private int jobId;

    @Override
    public void onDaemonDead() {
        // config is null until startDaemon or startGuard has run, and then the call does nothing.
        if (config != null) {
            config.listener.onDaemonDead();
        }
    }

    @Override
    public void startDaemon(Context context, DaemonConfig config) {
        this.config = config;
        config.listener.onAttach(context);
        keepAlive(context, config.guardService.serviceClass.getName(), config.guardService.action);
    }

    /**
     * Cancels only the job whose id keepAlive stored last; jobs scheduled earlier under other ids
     * are left in place.
     */
    @Override
    public void stopDaemon(Context context) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(jobId);
    }

    @Override
    public void startGuard(Context context, DaemonConfig config) {
        this.config = config;
        config.listener.onAttach(context);
        keepAlive(context, config.watchService.serviceClass.getName(), config.watchService.action);
    }

    @Override
    public boolean startMainProcess(Context context) {
        // Starts both services directly in the calling process and always reports success.
        context.startService(new Intent(context, WatchService.class));
        context.startService(new Intent(context, GuardService.class));
        return true;
    }

    @Override
    public void startService(Context context, Service service) {
        // The action is null here, so the job's extras carry the class name with a null action.
        keepAlive(context, service.getClass().getName(), null);
    }

    private void keepAlive(Context context, String serviceClass, String action) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(DaemonJobService.EXTRA_SERVICE, serviceClass);
        extras.putString(DaemonJobService.EXTRA_ACTION, action);
        // The id is the class name's hash, so scheduling the same class again replaces its job
        // instead of adding a second one.
        jobId = serviceClass.hashCode();
        JobInfo job = new JobInfo.Builder(jobId, new ComponentName(context, DaemonJobService.class))
                .setPeriodic(INTERVAL)
                .setExtras(extras)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }
}
