/*
 * JobService that defers each started job to a Handler on the thread that created the service; its
 * JobSchedulerCallback runs the tick and calls jobFinished.
 */
package com.dortefen.weiyingxiao.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    String TAG = "JobSchedulerService";

    private Handler jobHandler = new Handler(new JobSchedulerCallback(this));

    @Override
    public boolean onStartJob(JobParameters params) {
        jobHandler.sendMessage(Message.obtain(jobHandler, 1, params));
        // Returning true tells the system the job keeps running until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        int jobId = params.getJobId();
        Log.d(TAG, "job stop id " + jobId);
        // Returning false means a stopped job is not rescheduled.
        return false;
    }


}
