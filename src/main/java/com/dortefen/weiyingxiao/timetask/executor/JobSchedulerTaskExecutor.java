/*
 * Runs time tasks through JobScheduler. scheduleTimer builds one persisted job per timeString,
 * with the timeString in its extras. The scheduler later invokes JobSchedulerService, and execute
 * receives the job parameters and calls fireTimeTask. initialize must run first, because it
 * creates the pendingJobs map, obtains the scheduler and refills the map from jobs still pending
 * from earlier processes.
 */
package com.dortefen.weiyingxiao.timetask.executor;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.weiyingxiao.service.JobSchedulerService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JobSchedulerTaskExecutor extends BaseTaskExecutor<JobParameters> {
    private Map<String, JobInfo> pendingJobs;
    private JobScheduler jobScheduler;
    private int lastJobId = 1;
    private String tag = "JobSchedulerTaskExecutor";

    @Override
    public String initialize(Context context) {
        if (jobScheduler == null) {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
        this.pendingJobs = new ConcurrentHashMap<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Persisted jobs outlive the process, so scanning them keeps lastJobId at or above
            // every existing ID; e.g. pending IDs 3 and 7 make the next job 8. Jobs without a
            // timeString extra still raise lastJobId but are not tracked.
            List<JobInfo> jobInfoList = jobScheduler.getAllPendingJobs();
            for (JobInfo jobInfoItem : jobInfoList) {
                if (jobInfoItem.getId() > lastJobId) {
                    lastJobId = jobInfoItem.getId();
                }
                String timeString = jobInfoItem.getExtras().getString("timeString");
                if (!TextUtils.isEmpty(timeString)) {
                    pendingJobs.put(timeString, jobInfoItem);
                    Log.d(tag, "found penddingJob ,timeString=" + timeString);
                }
            }
        }
        return tag;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void execute(JobParameters taskParam) throws Exception {
        // A null parameter is thrown to the caller, while a missing extras bundle is silently
        // ignored.
        if (taskParam == null) {
            throw new Exception("time tick param is null");
        }

        PersistableBundle bundle = taskParam.getExtras();
        if (bundle != null) {

            String timeString = bundle.getString("timeString");
            Log.d(tag, "time tick ,timeString=" + timeString);
            // the job has run: the tasks' next scheduleTask builds a new one for their period
            pendingJobs.remove(timeString);
            fireTimeTask(timeString);

        }


    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void cancelTask(String timeString) {
        JobInfo item = pendingJobs.get(timeString);
        jobScheduler.cancel(item.getId());

        Log.d(tag, "cancel timeString=" + timeString + ",jobId=" + item.getId());
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void scheduleTimer(String timeString, long interval) {
        System.out.println("inverval............" + interval);
        JobInfo jobInfo = pendingJobs.get(timeString);
        // A timeString that already has a job is left as it is, so the existing job keeps its
        // original delay.
        if (jobInfo == null) {
            Log.d(tag, "buildJob");
            lastJobId = lastJobId + 1;
            JobInfo.Builder builder = new JobInfo.Builder(lastJobId, new ComponentName(context.getPackageName(),
                    JobSchedulerService.class.getName()));
            builder.setMinimumLatency(interval);
            // A deadline one millisecond after the minimum latency makes the job run at about the
            // interval, whatever else the scheduler would wait for; e.g. 1,800,000 ms gives a
            // deadline of 1,800,001 ms.
            builder.setOverrideDeadline(interval + 1L);
            // Persisting keeps the job across reboots, which the platform allows only when the app
            // holds RECEIVE_BOOT_COMPLETED.
            builder.setPersisted(true);
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("timeString", timeString);
            builder.setExtras(bundle);
            jobInfo = builder.build();

            // The entry is stored before schedule is called, so it stays mapped even when schedule
            // returns 0 (failure).
            pendingJobs.put(timeString, jobInfo);

            if (jobScheduler.schedule(jobInfo) > 0) {
                Log.d(tag, "schedule job success,timestring=" + timeString);
            } else {
                Log.e(tag, "schedule job error,timestring=" + timeString);


            }
        }
    }

    @Override
    protected void release() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
    }
}
