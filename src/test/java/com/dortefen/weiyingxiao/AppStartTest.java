/*
 * Robolectric tests that the application's start leaves its helpers working. They cover the device
 * id, the HTTP client, the crash recorder, the action log, image loading, the login screen,
 * sharing, the alias in a stub preferences file, the login check and the daemon services. The
 * tests read what the start did through the shadow application's queue of started services and the
 * shadow alarm manager. startedServices drains that queue, so a test that wants a service started
 * later drains the queue first and then takes the next entry.
 */
package com.dortefen.weiyingxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortefen.weiyingxiao.login.ui.LoginActivity;
import com.dortefen.weiyingxiao.utils.AndroidUtil;
import com.dortefen.wyxlib.libcommon.entity.LoginType;
import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.log.CrashRecorder;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;
import com.dortefen.wyxlib.libcommon.share2.SocialShareManager;
import com.dortefen.wyxlib.libdaemon.service.GuardService;
import com.dortefen.wyxlib.libdaemon.service.WatchService;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Pulls every queued started-service intent and returns their class names. The queue is left
     * empty, so a later call sees only services started after this one.
     */
    List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void startMakesEveryHelperUsable() throws Exception {
        assertEquals(32, AppGlobals.deviceId.length());
        assertEquals("GET", HttpEngine.getInstance().getJson("http://api.example/echo").getString("method"));
        WLog.recordError("AppStartTest", "start", "recorded", null, 1);
        assertEquals(1, new File(CrashRecorder.getInstance().filePath).listFiles().length);
        // Drops the services queued by the start, so the next started service is the one
        // WLog.trace asked for.
        startedServices();
        WLog.trace("home", "open");
        assertEquals("actionlog_write_bundle", shadowOf(app).getNextStartedService().getStringExtra("action_name"));
        SimpleDraweeView image = new SimpleDraweeView(app);
        image.setImageURI("http://img.example/a.png");
        assertNotNull(image.getController());
        Activity launch = Robolectric.setupActivity(Activity.class);
        LoginInfoHelper.startLogin(launch, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(SocialShareManager.getInstance().wxApi);
        // Lets work posted to the main looper run before the alias is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AndroidUtil.getDeviceID(), app.getSharedPreferences("mipush_stub", 0).getString("alias", null));
    }

    /**
     * Calls checkLogin with a main-looper handler, then polls up to 250 times at 20 ms, about 5
     * seconds, idling the looper each time until the first message arrives, and returns its what.
     * If no message arrives, got.get(0) throws.
     */
    int checkLogin() throws Exception {
        final List<Integer> got = new ArrayList<>();
        ((WeiYingXiaoApplication) app).checkLogin(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        });
        for (int i = 0; i < 250 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get(0);
    }

    @Test
    public void checkLoginAnswers101WithoutAnd100AfterSavedLogin() throws Exception {
        assertEquals(101, checkLogin());
        LoginInfoHelper.saveLoginInfo(app, 42L, "alice", "ppu-1", "Alice", "http://img.example/a.png", LoginType.WUBA);
        assertEquals(100, checkLogin());
    }

    @Test
    public void daemonStartsWatchAndGuardFromMainProcess() {
        List<String> started = startedServices();
        assertTrue(started.contains(WatchService.class.getName()));
        assertTrue(started.contains(GuardService.class.getName()));
    }

    @Test
    public void watchProcessKeepsGuardUpWithAlarm() {
        // Pretends to be the :watch process so onStart takes that process's branch, then restores
        // the main process name before reading the alarm it scheduled.
        ShadowApplication.setProcessName(app.getPackageName() + ":watch");
        WeiYingXiaoApplication.getDaemonChecker().onStart(app);
        ShadowApplication.setProcessName(app.getPackageName());
        AlarmManager am = app.getSystemService(AlarmManager.class);
        // The shadow of the alarm's PendingIntent keeps the intent it wraps, whose component must
        // be GuardService.
        Intent restart = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(GuardService.class.getName(), restart.getComponent().getClassName());
    }
}
