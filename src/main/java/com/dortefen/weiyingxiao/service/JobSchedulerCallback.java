/*
 * Handles the message JobSchedulerService posts for each started job. It hands the job to
 * TaskManager.onTick, then reports the job finished without asking for a reschedule.
 */
package com.dortefen.weiyingxiao.service;

import android.app.job.JobParameters;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dortefen.weiyingxiao.timetask.TaskManager;

class JobSchedulerCallback implements Handler.Callback {
    final JobSchedulerService jobSchedulerService;

    JobSchedulerCallback(JobSchedulerService jobSchedulerService) {
        this.jobSchedulerService = jobSchedulerService;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj must be the JobParameters passed to onStartJob; any other message would fail
        // this cast.
        JobParameters params = (JobParameters) msg.obj;
        int jobId = params.getJobId();

        Log.d(jobSchedulerService.TAG, "job id " + jobId);

        TaskManager.getInstance().onTick(jobSchedulerService, params);

        // Called after onTick; the tasks schedule the next job themselves.
        jobSchedulerService.jobFinished(params, false);
        return true;
    }

}
