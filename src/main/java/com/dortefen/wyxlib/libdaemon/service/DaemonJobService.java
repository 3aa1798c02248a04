/*
 * JobService that starts the service whose class name and action arrive in the job's extras, then
 * reports the job finished at once.
 */
package com.dortefen.wyxlib.libdaemon.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * <pre>
 *   desc   : DaemonJobService
 * </pre>
 * Job of JobSchedulerDaemonStrategy: starts the service named in the job's extras.
 */
@TargetApi(21)
public class DaemonJobService extends JobService {
    public static final String EXTRA_SERVICE = "daemon_service";
    public static final String EXTRA_ACTION = "daemon_action";

    @Override
    public boolean onStartJob(JobParameters params) {
        // setClassName and setAction run outside the try, so only failures of startService itself
        // are caught and printed.
        Intent intent = new Intent().setClassName(this, params.getExtras().getString(EXTRA_SERVICE));
        intent.setAction(params.getExtras().getString(EXTRA_ACTION));
        try {
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false tells the scheduler the work is done on return; onStopJob returning false asks for
        // no reschedule.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
