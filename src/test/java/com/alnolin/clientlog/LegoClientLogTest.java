package com.alnolin.clientlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alnolin.utils.SharePersistentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileWriter;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LegoClientLogTest {

    private Application app;
    private File dataDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dataDir = new File(app.getApplicationInfo().dataDir);
        // the services the app's start asked for are not part of these jobs
        while (shadowOf(app).getNextStartedService() != null) {
        }
    }

    /** runs what the system would run for each started service, as long as new ones are started */
    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(cls, intent).create().handleIntent();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** the lines the server stand-in kept */
    private String serverLog(String name) throws Exception {
        File file = new File("stubs/server/work/data/logcollect/" + name + ".log");
        return file.exists() ? read(file) : "";
    }

    @Test
    public void writeEventAppendsOneLine() throws Exception {
        LegoClientLog.writeClientLog(app, "home", "click", Collections.singletonMap("id", "7"));
        runStartedServices();

        String raw = read(new File(dataDir, "marking.txt"));
        assertTrue(raw.endsWith("\r\n"));
        String[] fields = URLDecoder.decode(raw.trim(), "UTF-8").split("\u0001", -1);
        assertEquals(14, fields.length);
        assertEquals("58IPv4ht", fields[2]);
        assertEquals("2,7_lego", fields[3]);
        assertEquals("home", fields[9]);
        assertEquals("click", fields[10]);
        assertEquals("{\"id\":\"7\"}", fields[13]);
    }

    @Test
    public void initKeepsParamsWritesConnectAndArmsAlarm() throws Exception {
        String before = serverLog("blood");
        Map<String, String> params = new HashMap<>();
        params.put("lego_appid", "weiyingxiao");
        params.put("lego_devid", "dev-1");
        params.put("lego_version", "1.0.0");
        LegoClientLog.getInstance(app).initParams(params);
        runStartedServices();

        assertEquals("weiyingxiao", SharePersistentUtils.getStringWithValue(app, "lego_appid", null));
        assertEquals("1.0.0", SharePersistentUtils.getStringWithValue(app, "lego_version", null));
        String kept = serverLog("blood").substring(before.length());
        assertTrue(kept, kept.contains("\u0001start\u0001connect\u0001"));
        assertFalse(new File(dataDir, "openclient.txt").exists());
        assertNotNull(alarms().getNextScheduledAlarm());
    }

    /** the upload sends lego_lon and lego_lat as they are kept here */
    @Test
    public void coordinatesKeptUnderTheirKeys() throws Exception {
        LegoClientLog log = LegoClientLog.getInstance(app);
        log.initParams("weiyingxiao", "dev-1", "1", "c1", "1.0.0", "116.4", "39.9", "12", "3");
        runStartedServices();
        assertEquals("116.4", SharePersistentUtils.getStringWithValue(app, "lego_lon", null));
        assertEquals("39.9", SharePersistentUtils.getStringWithValue(app, "lego_lat", null));

        log.updateParam("121.5", "31.2", "21", "3");
        runStartedServices();
        assertEquals("121.5", SharePersistentUtils.getStringWithValue(app, "lego_lon", null));
        assertEquals("31.2", SharePersistentUtils.getStringWithValue(app, "lego_lat", null));
    }

    @Test
    public void alarmSendsLogAndServerKeepsIt() throws Exception {
        LegoClientLog.startActionLogObserv(app, -1);
        LegoClientLog.writeClientLog(app, "detail", "share", Collections.singletonMap("post", "42"));
        runStartedServices();
        String before = serverLog("coke");

        alarms().getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();

        assertTrue(serverLog("coke").substring(before.length()).contains("\u0001detail\u0001share\u0001-\u0001-\u0001{\"post\":\"42\"}"));
        assertFalse(new File(dataDir, "marking.txt").exists());
        assertFalse(new File(dataDir, "lego/marking").exists());
        assertNotNull("armed again", alarms().getNextScheduledAlarm());
    }

    @Test
    public void refusedUploadKeepsLog() throws Exception {
        try (FileWriter out = new FileWriter(new File(dataDir, "marking.txt"))) {
            out.write("not-a-log-line\r\n");
        }
        LegoClientLog.startSendLog(app);
        runStartedServices();

        File[] kept = new File(dataDir, "lego/marking").listFiles();
        assertEquals(1, kept.length);
        assertEquals("not-a-log-line\r\n", read(kept[0]));
        assertFalse(new File(dataDir, "marking.zip").exists());
        assertNotNull("armed again", alarms().getNextScheduledAlarm());
    }

    @Test
    public void savedThroughServiceReadBack() throws Exception {
        SharePersistentUtils.saveStringInSevice(app, "lego_cityid", "12");
        Intent intent = new Intent(app, LegoSendAndWriteService.class)
                .putExtra("action_name", "lego_saveboolean")
                .putExtra("lego_service_key", "lego_flag")
                .putExtra("lego_service_value", true);
        app.startService(intent);
        runStartedServices();

        assertEquals("12", SharePersistentUtils.getStringWithValue(app, "lego_cityid", ""));
        assertTrue(app.getSharedPreferences("lego_preferences", 0).getBoolean("lego_flag", false));
    }
}
