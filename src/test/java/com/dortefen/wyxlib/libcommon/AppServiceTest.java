/*
 * Runs WYXAppService under Robolectric and uses it the way clients do: location requests go
 * through LocationServiceTool, and video uploads go through a Messenger on the service's binder.
 * setUp creates the service and registers its binder with the shadow application, so bindService
 * calls connect to this instance. Answers arrive on the main looper, so await and the polling
 * loops idle that looper until the heard, replies or broadcasts lists fill. Those lists are
 * instance fields and start empty in each test. The upload tests depend on a stub server and on a
 * file path relative to the working directory.
 */
package com.dortefen.wyxlib.libcommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.services.WYXAppService;
import com.dortefen.wyxlib.libcommon.services.remote.LocationListener;
import com.dortefen.wyxlib.libcommon.services.remote.LocationServiceTool;
import com.dortefen.wyxlib.libcommon.share.PermissionHelper;
import com.dortefen.wyxlib.libcommon.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    WYXAppService service;
    List<String> heard = new ArrayList<>();
    /**
     * Each callback adds a fixed label and tests compare the whole list, so both which callbacks
     * fire and their order are checked.
     */
    LocationListener listener = new LocationListener() {
        public void onLocationStarted() { heard.add("timeout"); }
        public void onLocationReceived(Location l) { heard.add(l.getLatitude() + "," + l.getLongitude()); }
        public void onLocationStopped() { heard.add("no permission"); }
        public void onLocationError() { heard.add("no fix"); }
    };

    @Before
    public void setUp() {
        AppUtil.getInstance().init(app);
        HttpEngine.getInstance().init(app);
        service = Robolectric.buildService(WYXAppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WYXAppService.class), service.onBind(null));
    }

    void await(List<?> list, int size) throws InterruptedException {
        // Runs up to 1000 rounds of idle plus a 10 ms sleep, about 10 s. It returns silently on
        // timeout and leaves failing to the assertions that follow. The size check comes first, so
        // a list that is already big enough returns at once.
        for (int i = 0; i < 1000 && list.size() < size; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void locationAnswersFixNoPermissionAndNoFix() throws Exception {
        // asked before the service is bound: an error, no crash
        new LocationServiceTool(app).requestLocation(listener);
        // The unbound request answers synchronously, so no idle is needed before this check.
        assertEquals("[no fix]", heard.toString());
        heard.clear();

        LocationServiceTool tool = new LocationServiceTool(app);
        // Idling delivers the queued service connection, so the later requests reach the bound
        // service.
        shadowOf(Looper.getMainLooper()).idle();
        tool.requestLocation(listener);
        // No permission has been granted yet, so this first answer is onLocationStopped.
        await(heard, 1);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled but no last known location is set, which gives
        // onLocationError.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        tool.requestLocation(listener);
        await(heard, 2);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // Only the network provider gets a fix; 31.2 and 121.5 reach the listener as "31.2,121.5".
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        tool.requestLocation(listener);
        await(heard, 3);
        assertEquals("[no permission, no fix, 31.2,121.5]", heard.toString());
    }

    @Test
    public void locationGivesUpAfter30Seconds() throws Exception {
        TestScheduler clock = new TestScheduler();
        // With TestScheduler as the computation scheduler, anything scheduled there runs on
        // virtual time moved only by triggerActions and advanceTimeBy. finally resets the hook so
        // other tests get the real scheduler.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            LocationServiceTool tool = new LocationServiceTool(app);
            shadowOf(Looper.getMainLooper()).idle();
            // triggerActions runs the queued fetch on this separate thread, where it blocks on the
            // lock held below.
            Thread fetch = new Thread(clock::triggerActions);
            // the fetch hangs on the permission check while the clock passes 30 s
            synchronized (PermissionHelper.getInstance()) {
                tool.requestLocation(listener);
                shadowOf(Looper.getMainLooper()).idle();
                fetch.start();
                // Waits up to 500 × 10 ms for the fetch to block, so the clock cannot advance
                // before the fetch is stuck.
                for (int i = 0; i < 500 && fetch.getState() != Thread.State.BLOCKED; i++) Thread.sleep(10);
                // Advancing 30 s runs the timeout on this thread while the fetch is still held, so
                // only onLocationStarted (labelled "timeout") is heard.
                clock.advanceTimeBy(30, TimeUnit.SECONDS);
            }
            // Leaving the synchronized block lets the fetch finish, and join waits for it; the
            // list must still hold a single entry afterwards.
            fetch.join();
            await(heard, 1);
            assertEquals("[timeout]", heard.toString());
        } finally {
            RxJavaHooks.reset();
        }
    }

    List<Intent> broadcasts = new ArrayList<>();
    List<Message> replies = new ArrayList<>();

    /** asks the service to upload the file, as a sender would, and waits for the reply */
    void upload(String path) throws Exception {
        IntentFilter filter = new IntentFilter("action_video_upload_process_change");
        filter.addAction("action_video_upload_sate_change");
        filter.addAction("action_video_upload_success");
        filter.addAction("action_video_upload_failed");
        // Every call registers another receiver, so a second upload in a test delivers each
        // broadcast more than once. last keeps only the final match, so its result is unchanged.
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { broadcasts.add(i); }
        }, filter);
        // what 11 with the path as obj is the upload request; the service answers on replyTo.
        Message msg = Message.obtain(null, 11, path);
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            // The reply is copied because the Looper recycles the delivered Message once
            // handleMessage returns.
            public void handleMessage(Message m) { replies.add(Message.obtain(m)); }
        });
        new Messenger(service.onBind(null)).send(msg);
        await(replies, 1);
    }

    String last(String action, String key) {
        String value = null;
        // Returns null when no broadcast has the action. A matching broadcast without the key
        // gives the string "null" instead, because String.valueOf is used.
        for (Intent i : broadcasts) if (i.getAction().equals(action)) value = String.valueOf(i.getExtras().get(key));
        return value;
    }

    @Test
    public void videoUploadsAfterSignAndReportsEachStep() throws Exception {
        File video = new File(app.getFilesDir(), "clip.mp4");
        // 300 × 1024 = 307200 bytes from a seeded Random, so every run sends the same content and
        // the last progress must read 307200 of 307200.
        byte[] bytes = new byte[300 * 1024];
        new Random(7).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(bytes);
        }
        upload(video.getPath());
        // The success broadcast can arrive after the first reply that upload waited for, so this
        // polls for up to about 10 s more.
        for (int i = 0; i < 1000 && last("action_video_upload_success", "intent_key_qupload_taskid") == null; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Reply what 1 carries a Bundle with the file path and the task id that the success
        // broadcast must echo.
        assertEquals(1, replies.get(0).what);
        Bundle task = (Bundle) replies.get(0).obj;
        assertEquals(video.getPath(), task.getString("file"));
        assertEquals(String.valueOf(task.getLong("taskId")), last("action_video_upload_success", "intent_key_qupload_taskid"));
        assertEquals("307200", last("action_video_upload_process_change", "intent_key_qupload_process_send"));
        assertEquals("307200", last("action_video_upload_process_change", "intent_key_qupload_process_total"));
        assertEquals("6", last("action_video_upload_sate_change", "intent_key_qupload_state_change"));
        String url = last("action_video_upload_success", "intent_key_qupload_success_url");
        assertTrue(url, url.startsWith("http://media-upload.example:9528/files/wyxvideo/video/"));
        File stored = new File(app.getFilesDir(), "stored");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, stored.toPath());
        }
        // Downloading the stored copy and comparing every byte shows the whole file reached the
        // server unchanged.
        assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void uploadFailuresReachSenderOrReceivers() throws Exception {
        // the sign server refuses: only the sender hears it
        File accounts = new File("stubs/server/work/data/mediaupload/accounts.properties");
        byte[] kept = Files.readAllBytes(accounts.toPath());
        // Entry 3 gets a different password, and finally writes the kept bytes back even if upload
        // throws.
        Files.write(accounts.toPath(), "3.passwd=other\n3.bucket=wyxvideo\n".getBytes());
        try {
            upload(new File(app.getFilesDir(), "any.mp4").getPath());
        } finally {
            Files.write(accounts.toPath(), kept);
        }
        // A what 2 reply and no broadcasts show the refusal stops before any upload step begins.
        assertEquals(2, replies.get(0).what);
        assertTrue(broadcasts.isEmpty());

        // signed, but the file is gone: the upload fails and receivers hear why
        replies.clear();
        upload(new File(app.getFilesDir(), "gone.mp4").getPath());
        // Polls up to about 5 s for the failure broadcast. The what 1 reply shows signing still
        // succeeded for a file that does not exist.
        for (int i = 0; i < 500 && last("action_video_upload_failed", "intent_key_video_upload_failed_msg") == null; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.get(0).what);
        assertTrue(last("action_video_upload_failed", "intent_key_video_upload_failed_msg").contains("gone.mp4"));
        // A failure ends in state "5", while the success test ends in "6".
        assertEquals("5", last("action_video_upload_sate_change", "intent_key_qupload_state_change"));
    }
}
