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
import com.dortefen.weiyingxiao.timetask.TaskManager;
import com.igexin.sdk.GTIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AssistServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    JobScheduler jobs = app.getSystemService(JobScheduler.class);

    @Before
    public void setUp() {
        TaskManager.getInstance().stop();
    }

    Map<String, JobInfo> pendingJobs() {
        Map<String, JobInfo> byKey = new HashMap<>();
        for (JobInfo job : jobs.getAllPendingJobs()) {
            byKey.put(job.getExtras().getString("timeString"), job);
        }
        return byKey;
    }

    @Test
    public void startSchedulesTasksWatchesNetworkInitsPushAndKeepsService() {
        Robolectric.buildService(AssistService.class).create().startCommand(0, 1);

        assertEquals(new HashSet<>(Arrays.asList("weiyingxiao_timetask_2_HOURS", "weiyingxiao_timetask_1_HOURS",
                "weiyingxiao_timetask_30_MINUTES")), pendingJobs().keySet());
        List<BroadcastReceiver> net = shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(net.get(0) instanceof NetworkChangeReceiver);
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName() + ":" + i.getIntExtra(GTIntentService.EXTRA_EVENT, 0));
        }
        assertTrue(started.contains(GTPushService.class.getName() + ":0"));
        assertTrue(started.contains(GTPushReceiveService.class.getName() + ":" + GTIntentService.EVENT_CLIENT_ID));
        AlarmManager am = app.getSystemService(AlarmManager.class);
        Intent keep = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AssistService.class.getName(), keep.getComponent().getClassName());
    }

    @Test
    public void toPagePushOpensThePageItNames() {
        String payload = "{\"cmd\":\"toPage\",\"arg\":{\"type\":\"h5\",\"path\":\"http://wapp.example/rank\",\"reload\":true,\"title\":\"排行\"}}";
        Robolectric.buildIntentService(GTPushReceiveService.class, new Intent()
                .putExtra(GTIntentService.EXTRA_EVENT, GTIntentService.EVENT_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes())).create().handleIntent();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("weiyingxiao.action.pushhandle", page.getAction());
        ToPageCmd cmd = page.getParcelableExtra("pushCMD");
        assertEquals("ToPageCmd{type='h5', path='http://wapp.example/rank', reload=true, title='排行'}", cmd.toString());
    }

    @Test
    public void tickRunsItsTasksWhichScheduleTheNextJobForTheirPeriod() throws Exception {
        Robolectric.buildService(AssistService.class).create();
        JobInfo job = pendingJobs().get("weiyingxiao_timetask_1_HOURS");
        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null));
        shadowOf(Looper.getMainLooper()).idle();

        JobInfo next = job;
        for (int i = 0; i < 250 && next.getId() == job.getId(); i++) {
            Thread.sleep(20);
            next = pendingJobs().get("weiyingxiao_timetask_1_HOURS");
        }
        assertTrue(next.getId() != job.getId());
        assertEquals(TimeUnit.HOURS.toMillis(1), next.getMinLatencyMillis());
    }

    @Test
    public void daemonAlarmRestartsTheKilledServiceAndItsEngine() throws Exception {
        Robolectric.buildService(AssistService.class).create().startCommand(0, 1).destroy();
        jobs.cancelAll();
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        Intent restart = null;
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (AssistService.class.getName().equals(i.getComponent().getClassName())) restart = i;
        }
        Robolectric.buildService(AssistService.class, restart).create();
        assertEquals(3, pendingJobs().size());
    }
}
