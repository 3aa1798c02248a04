/*
 * Drives AssistService, JobSchedulerService and the TaskManager engine under Robolectric, and
 * checks what a service start leaves behind: pending JobScheduler jobs keyed by their "timeString"
 * extra, a connectivity receiver, started push services and a keep-alive alarm. Jobs are run by
 * hand. tick feeds a pending job to JobSchedulerService.onStartJob, idles the main looper, and
 * then polls until the job for the same period is replaced by one with another id, because the
 * next job appears asynchronously. TaskManager.getInstance returns shared state, so each test
 * stops the engine first, and one test clears its private context field through reflection.
 */
package com.dortefen.weiyingxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dortefen.weiyingxiao.receiver.NetworkChangeReceiver;
import com.dortefen.weiyingxiao.receiver.push.ToPageCmd;
import com.dortefen.weiyingxiao.service.AssistService;
import com.dortefen.weiyingxiao.service.GTPushReceiveService;
import com.dortefen.weiyingxiao.service.GTPushService;
import com.dortefen.weiyingxiao.service.JobSchedulerService;
import com.dortefen.weiyingxiao.survival.AbstractTimeTask;
import com.dortefen.weiyingxiao.timetask.TaskConfig;
import com.dortefen.weiyingxiao.timetask.TaskConfigBuilder;
import com.dortefen.weiyingxiao.timetask.TaskManager;
import com.dortefen.weiyingxiao.timetask.TaskRunnable;
import com.dortefen.weiyingxiao.timetask.executor.JobSchedulerTaskExecutor;
import com.dortefen.wyxlib.libcommon.util.SystemUtil;
import com.igexin.sdk.GTIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AssistServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    JobScheduler jobs = app.getSystemService(JobScheduler.class);

    @Before
    public void setUp() {
        // The engine is reached through a singleton. Stopping it first keeps jobs or runs left by
        // an earlier test out of this one.
        TaskManager.getInstance().stop();
    }

    /**
     * A later job with the same key overwrites an earlier one in the map, so each period maps to
     * whichever job the iteration returns last.
     */
    Map<String, JobInfo> pendingJobs() {
        Map<String, JobInfo> byKey = new HashMap<>();
        for (JobInfo job : jobs.getAllPendingJobs()) {
            byKey.put(job.getExtras().getString("timeString"), job);
        }
        return byKey;
    }

    /**
     * Carries only the job id and the extras, as JobScheduler would pass them; every other
     * argument is null, zero or false.
     */
    JobParameters params(JobInfo job) {
        return new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
    }

    /** waits for the job its tasks schedule next for the same period */
    JobInfo nextAfter(JobInfo job) throws Exception {
        JobInfo next = job;
        // Polls up to 250 times with a 20 ms sleep, about 5 seconds in all, and stops early once
        // the job under the same timeString has a different id.
        for (int i = 0; i < 250 && next.getId() == job.getId(); i++) {
            Thread.sleep(20);
            next = pendingJobs().get(job.getExtras().getString("timeString"));
        }
        // Fails when no replacement job was scheduled within the wait.
        assertTrue(next.getId() != job.getId());
        return next;
    }

    /** JobScheduler runs the job; returns the next one for its period */
    JobInfo tick(JobInfo job) throws Exception {
        Robolectric.buildService(JobSchedulerService.class).create().get().onStartJob(params(job));
        // Runs whatever the job start posted to the main looper before polling for the next job.
        shadowOf(Looper.getMainLooper()).idle();
        return nextAfter(job);
    }

    @Test
    public void startSchedulesTasksWatchesNetworkInitsPushAndKeepsService() {
        // Flags 0 and start id 1 drive onStartCommand after onCreate.
        Robolectric.buildService(AssistService.class).create().startCommand(0, 1);

        // One pending job per period, so three keys in all.
        assertEquals(new HashSet<>(Arrays.asList("weiyingxiao_timetask_2_HOURS", "weiyingxiao_timetask_1_HOURS",
                "weiyingxiao_timetask_30_MINUTES")), pendingJobs().keySet());
        List<BroadcastReceiver> net = shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only the first receiver registered for CONNECTIVITY_ACTION is checked.
        assertTrue(net.get(0) instanceof NetworkChangeReceiver);
        List<String> started = new ArrayList<>();
        // Drains the queue of started services and records each class name with its GT event
        // extra, 0 when absent. GTPushService counts as a plain start and GTPushReceiveService as
        // a client-id event.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName() + ":" + i.getIntExtra(GTIntentService.EXTRA_EVENT, 0));
        }
        assertTrue(started.contains(GTPushService.class.getName() + ":0"));
        assertTrue(started.contains(GTPushReceiveService.class.getName() + ":" + GTIntentService.EVENT_CLIENT_ID));
        AlarmManager am = app.getSystemService(AlarmManager.class);
        // The saved intent behind the next scheduled alarm must target AssistService, which is
        // what brings the service back.
        Intent keep = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AssistService.class.getName(), keep.getComponent().getClassName());
    }

    @Test
    public void toPagePushOpensThePageItNames() {
        // The title has to come through the parcel unchanged for the toString match below.
        String payload = "{\"cmd\":\"toPage\",\"arg\":{\"type\":\"h5\",\"path\":\"http://wapp.example/rank\",\"reload\":true,\"title\":\"排行\"}}";
        // The payload travels as raw bytes under EXTRA_PAYLOAD with the message-data event;
        // handleIntent runs the intent service on this thread.
        Robolectric.buildIntentService(GTPushReceiveService.class, new Intent()
                .putExtra(GTIntentService.EXTRA_EVENT, GTIntentService.EVENT_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes())).create().handleIntent();

        // The page opens as an activity carrying the push-handle action, with the parsed command
        // as a Parcelable extra.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("weiyingxiao.action.pushhandle", page.getAction());
        ToPageCmd cmd = page.getParcelableExtra("pushCMD");
        assertEquals("ToPageCmd{type='h5', path='http://wapp.example/rank', reload=true, title='排行'}", cmd.toString());
    }

    @Test
    public void tickRunsItsTasksWhichScheduleTheNextJobForTheirPeriod() throws Exception {
        // Only created, not started, and that is already enough to have the 1-hour job pending.
        ServiceController<AssistService> assist = Robolectric.buildService(AssistService.class).create();
        JobInfo next = tick(pendingJobs().get("weiyingxiao_timetask_1_HOURS"));
        // The rescheduled job waits one full period, 3,600,000 ms for the 1-hour key.
        assertEquals(TimeUnit.HOURS.toMillis(1), next.getMinLatencyMillis());

        assist.destroy(); // the next tick starts the engine again and its period goes on
        // tick asserts that a new id appears, so this fails if destroying the service ended the
        // period.
        tick(next);
    }

    @Test
    public void netChangeBeforeAnyStartLeavesTheEngineToTheServiceStart() throws Exception {
        // Reflection on the private field puts the singleton back in its never-started state.
        Field context = TaskManager.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(TaskManager.getInstance(), null); // nothing has started the engine in this process
        // A Wi-Fi change arriving at this point must neither start the engine by itself nor stop
        // the later service creation from scheduling.
        TaskManager.getInstance().onNetChanged(SystemUtil.NetState.NET_WIFI);
        Robolectric.buildService(AssistService.class).create();
        // Three jobs: one each for the 2-hour, 1-hour and 30-minute periods.
        assertEquals(3, pendingJobs().size());
    }

    /** a 5-minute task, repeating and not Wi-Fi only, that counts the runs going on at once and waits for hold */
    static class CountingTask extends AbstractTimeTask {
        /**
         * Runs inside doExecute at this moment.
         */
        final AtomicInteger running = new AtomicInteger();
        /**
         * Highest number of concurrent runs seen; it stays 1 as long as runs never overlap.
         */
        final AtomicInteger most = new AtomicInteger();
        /**
         * Released once by the test. Until then each run blocks for up to 2 seconds, so any
         * overlapping run would be counted.
         */
        final CountDownLatch hold = new CountDownLatch(1);

        CountingTask(JobSchedulerTaskExecutor executor) {
            super(executor);
        }

        @Override
        protected TaskConfig createConfig() {
            return new TaskConfigBuilder().setName("counting").setPeriod(5, TimeUnit.MINUTES).setRepeating(true).build();
        }

        @Override
        protected void doExecute() {
            // Increments first and then takes the maximum atomically, so a second run entering
            // before the first decrements would push most to 2.
            most.accumulateAndGet(running.incrementAndGet(), Math::max);
            try {
                hold.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            running.decrementAndGet();
        }
    }

    @Test
    public void taskRunsOneAtATimeAndARepeatingOneGetsItsNextJob() throws Exception {
        JobSchedulerTaskExecutor executor = new JobSchedulerTaskExecutor();
        CountingTask task = new CountingTask(executor);
        // Registers the task under its config name; the run that follows is what the poll below
        // waits for.
        executor.init(app, Collections.<String, TaskRunnable>singletonMap("counting", task));
        // Waits up to about 5 seconds for the first run to enter doExecute and block on hold.
        for (int i = 0; i < 250 && task.most.get() == 0; i++) Thread.sleep(20);
        task.run(); // fired again while running: returns at once
        task.run();
        // Still 1 here, so neither extra call entered doExecute.
        assertEquals(1, task.most.get());

        // Lets the blocked run finish so the job below can run.
        task.hold.countDown();
        // A 5-minute period gives the key that ends in 5_MINUTES.
        JobInfo job = pendingJobs().get("weiyingxiao_timetask_5_MINUTES");
        executor.execute(params(job));
        // The task is repeating, so running its job must leave a replacement job under the same
        // key.
        nextAfter(job);
    }

    @Test
    public void daemonAlarmRestartsTheKilledServiceAndItsEngine() throws Exception {
        // Started and then destroyed, as a killed service would be; emptying JobScheduler means
        // the count below can only come from the restart.
        Robolectric.buildService(AssistService.class).create().startCommand(0, 1).destroy();
        jobs.cancelAll();
        // Fires the keep-alive alarm's PendingIntent, which records a service start.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        Intent restart = null;
        // Keeps the last started intent aimed at AssistService.
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (AssistService.class.getName().equals(i.getComponent().getClassName())) restart = i;
        }
        // Creating the service from that intent must bring back all three period jobs.
        Robolectric.buildService(AssistService.class, restart).create();
        assertEquals(3, pendingJobs().size());
    }
}
