package com.dortefen.weiyingxiao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.dortefen.weiyingxiao.receiver.push.ToPageCmd;
import com.dortefen.weiyingxiao.service.AssistService;
import com.dortefen.weiyingxiao.service.GTPushReceiveService;
import com.dortefen.weiyingxiao.service.JobSchedulerService;
import com.dortefen.weiyingxiao.timetask.TaskManager;
import com.dortefen.weiyingxiao.timetask.executor.BaseTaskExecutor;
import com.dortefen.weiyingxiao.utils.HotFixUtil;
import com.dortefen.weiyingxiao.utils.MD5Util;
import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.log.CrashRecorder;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.util.DeviceUtil;
import com.dortefen.wyxlib.libcommon.util.FileUtil;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;
import com.igexin.sdk.GTIntentService;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import cn.jiajixin.nuwa.Nuwa;
import okhttp3.OkHttpClient;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** the jobs AssistService's time tasks and the pushes run, against the server stand-in */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    Application app = RuntimeEnvironment.getApplication();
    JobScheduler jobs = app.getSystemService(JobScheduler.class);
    Map<File, byte[]> published = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        tasksDone(); // an earlier test's tasks would write into this test's app
        TaskManager.getInstance().stop();
    }

    /** waits until the time tasks started so far have ended */
    static void tasksDone() throws Exception {
        Field executor = TaskManager.class.getDeclaredField("executor");
        Field pool = BaseTaskExecutor.class.getDeclaredField("executorService");
        executor.setAccessible(true);
        pool.setAccessible(true);
        if (executor.get(TaskManager.getInstance()) == null) return;
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) pool.get(executor.get(TaskManager.getInstance()));
        for (int i = 0; i < 500 && tasks.getActiveCount() > 0; i++) Thread.sleep(20);
    }

    @After
    public void unpublish() throws Exception {
        for (Map.Entry<File, byte[]> old : published.entrySet()) {
            Files.write(old.getKey().toPath(), old.getValue());
        }
    }

    /** puts a new release or patch on the server stand-in until the test ends */
    void publish(String relative, String properties) throws Exception {
        File file = new File("stubs/server/work/data/" + relative);
        if (!published.containsKey(file)) published.put(file, Files.readAllBytes(file.toPath()));
        Files.write(file.toPath(), properties.getBytes("UTF-8"));
    }

    String serverKept(String name) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/server/work/data/clientup/" + name + ".txt").toPath()), "UTF-8");
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    void wifi() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    JobInfo job(String key) {
        JobInfo last = null;
        for (JobInfo job : jobs.getAllPendingJobs()) {
            if (key.equals(job.getExtras().getString("timeString"))) last = job;
        }
        return last;
    }

    /** JobScheduler runs the job of that period; returns the next one its tasks schedule when done */
    JobInfo tick(String period) throws Exception {
        final String key = "weiyingxiao_timetask_" + period;
        final JobInfo job = job(key);
        Robolectric.buildService(JobSchedulerService.class).create().get().onStartJob(new JobParameters(null, null,
                job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        waitFor(() -> job(key).getId() != job.getId());
        return job(key);
    }

    Intent startedService(Predicate<Intent> which) {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (which.test(intent)) return intent;
        }
        throw new AssertionError("not started");
    }

    Cursor updates() {
        return app.getContentResolver().query(Uri.parse("content://com.dortefen.weiyingxiao.providers.BaseInfoProvider/updateinfo"),
                new String[]{"version", "apkPath", "desc"}, null, null, null);
    }

    byte[] seed(String file) throws Exception {
        return Files.readAllBytes(new File("stubs/server/seed/files/" + file).toPath());
    }

    @Test
    public void updateTaskOnWifiStoresNewerReleaseButNothingForNoUpdateOrWrongMd5() throws Exception {
        final int before = updates().getCount();
        Robolectric.buildService(AssistService.class).create();
        tick("2_HOURS");
        assertEquals("mobile network: the Wi-Fi task skips", before, updates().getCount());

        wifi();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> updates().getCount() == before + 1);
        Cursor update = updates();
        update.moveToFirst();
        assertEquals("1.1.0", update.getString(0));
        assertArrayEquals(seed("weiyingxiao-1.1.0.apk"), Files.readAllBytes(new File(update.getString(1)).toPath()));
        assertEquals("1.1.0: faster home page, video upload fixes", update.getString(2));

        tasksDone();
        publish("update/release.properties", "version=1.2.0\nupdateType=0\ndescription=d\nfile=weiyingxiao-1.1.0.apk\nmd5=0f\n");
        assertEquals(TimeUnit.HOURS.toMillis(2), tick("2_HOURS").getMinLatencyMillis());
        publish("update/release.properties", "version=1.0.0\nupdateType=0\ndescription=d\nfile=weiyingxiao-1.1.0.apk\n");
        tick("2_HOURS");
        assertEquals(before + 1, updates().getCount());
    }

    @Test
    public void patchTaskAndCheckPatchPushSaveNewerPatchWhichNextStartLoads() throws Exception {
        final PrefsHelper prefs = PrefsHelper.getInstance(app, PrefsHelper.DEFAULT_NAME);
        prefs.remove("1.0.0.patchver");
        final File patch2 = new File(app.getFilesDir(), "vpatch/1.0.0-p-2.jar");
        Robolectric.buildService(AssistService.class).create();
        waitFor(() -> patch2.getPath().equals(prefs.getString("patch2", "")));
        assertArrayEquals(seed("1.0.0-p-2.jar"), Files.readAllBytes(patch2.toPath()));

        publish("patch/patch.properties", "appVersion=1.0.0\npatchVersion=3\nfile=1.0.0-p-2.jar\n");
        Robolectric.buildIntentService(GTPushReceiveService.class, new Intent()
                .putExtra(GTIntentService.EXTRA_EVENT, GTIntentService.EVENT_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, "{\"cmd\":\"checkPatch\",\"arg\":{}}".getBytes())).create().handleIntent();
        Intent check = startedService(i -> AssistService.ActionPatchCheck.equals(i.getAction()));
        Robolectric.buildService(AssistService.class, check).create().startCommand(0, 1);
        final File patch3 = new File(app.getFilesDir(), "vpatch/1.0.0-p-3.jar");
        waitFor(() -> patch3.getPath().equals(prefs.getString("patch3", "")));

        app.onCreate();
        assertEquals(patch3.getPath(), Nuwa.loadedPatches.get(Nuwa.loadedPatches.size() - 1));
    }

    @Test
    public void crashLogsReachServerAndAreDeleted() throws Exception {
        String marker = "crash at " + System.nanoTime();
        WLog.recordError("BackgroundJobsTest", "crash", marker, null, 0);
        final File log = new File(CrashRecorder.getInstance().filePath).listFiles()[0];
        Robolectric.buildService(AssistService.class).create();
        tasksDone();
        wifi();
        Field client = HttpEngine.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(HttpEngine.getInstance())).connectionPool().evictAll();
        System.setProperty("http.proxyHost", "127.0.0.1"); // the network fails: no one serves this proxy
        System.setProperty("http.proxyPort", "1");
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate()); // the upload ends with its task
        try {
            tick("30_MINUTES");
            tasksDone();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            RxJavaHooks.reset();
        }
        assertTrue("a failed upload keeps the log", log.exists());

        tick("30_MINUTES");
        waitFor(() -> !log.exists() && serverKept("log").contains(marker));
        assertTrue(serverKept("log").contains("\"fileName\":\"" + log.getName() + "\""));
    }

    @Test
    public void uptimeTaskAddsEachHourToTodayAndSendsEarlierDays() throws Exception {
        File dir = FileUtil.getInstance().getStorageDir("wapp_logs");
        File earlier = new File(dir, "survivalData2001-02-03.log");
        Files.write(earlier.toPath(), "2001-02-03\u00018\u00019\u0001".getBytes());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        final File day = new File(dir, "survivalData" + today + ".log");
        Robolectric.buildService(AssistService.class).create();
        tasksDone();
        tick("1_HOURS");

        assertTrue(new String(Files.readAllBytes(day.toPath())).matches(today + "\u0001\\d+\u0001\\d+\u0001"));
        assertFalse(earlier.exists());
        assertTrue(serverKept("survival").contains("2001-02-03\u00018\u00019\u0001\n"));
    }

    Intent miPush(String kind, String content) {
        return new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_KIND, kind).putExtra(PushMessageReceiver.EXTRA_CONTENT, content);
    }

    @Test
    public void getuiClientIdBindsAliasAndMiPushClickAndCheckPatchReachTheApp() {
        Robolectric.buildService(AssistService.class).create().startCommand(0, 1);
        Robolectric.buildIntentService(GTPushReceiveService.class, startedService(
                i -> i.getIntExtra(GTIntentService.EXTRA_EVENT, 0) == GTIntentService.EVENT_CLIENT_ID)).create().handleIntent();
        assertEquals(DeviceUtil.getInstance().getDeviceId(app), app.getSharedPreferences("getui_stub", 0).getString("alias", null));

        app.sendBroadcast(miPush(PushMessageReceiver.KIND_CLICKED, "{\"cmd\":\"toPage\",\"arg\":{\"type\":\"h5\",\"path\":\"http://wapp.example/rank\"}}"));
        app.sendBroadcast(miPush(PushMessageReceiver.KIND_PASS_THROUGH, "{\"cmd\":\"checkPatch\",\"arg\":{}}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("weiyingxiao.action.pushhandle", page.getAction());
        assertEquals("http://wapp.example/rank", ((ToPageCmd) page.getParcelableExtra("pushCMD")).getPath());
        assertTrue(startedService(i -> AssistService.ActionPatchCheck.equals(i.getAction()))
                .getBooleanExtra(HotFixUtil.INTENT_CHECK_NOW, false));
    }

    @Test
    public void fileMd5KeepsLeadingZeros() throws Exception {
        File file = new File(app.getFilesDir(), "f");
        Files.write(file.toPath(), "168".getBytes());
        assertEquals("006f52e9102a8d3be2fe5614f42ba989", MD5Util.getMd5ByFile(file));
    }
}
