package com.dortefen.wyxlib.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alnolin.clientlog.LegoSendAndWriteService;
import com.dortefen.wyxlib.libcommon.log.CrashRecorder;
import com.dortefen.wyxlib.libcommon.log.LegoTrace;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void recordErrorWritesCrashFileOnlyAfterInit() throws Exception {
        AppUtil.getInstance().init(app);
        CrashRecorder.getInstance().filePath = null;
        WLog.recordError("Before", "init", "dropped", null, 1);

        CrashRecorder.getInstance().init(app);
        File dir = new File(CrashRecorder.getInstance().filePath);
        WLog.recordError("Foo", "bar", "went wrong", new IllegalStateException("boom"), 0);

        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("error-"));
        String log = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(log.startsWith("LEVEL:0\u0001ClassName:Foo\u0001MethodName:bar\u0001MSG:went wrong\u0001"));
        assertTrue(log.contains("IllegalStateException: boom"));
    }

    @Test
    public void traceReachesClientLogAfterInit() throws Exception {
        AppUtil.getInstance().init(app);
        LegoTrace.init(app);
        WLog.trace("home", "shareclick", "from", "banner");

        Intent write = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if ("actionlog_write_bundle".equals(i.getStringExtra("action_name"))) {
                write = i;
            }
        }
        Robolectric.buildIntentService(LegoSendAndWriteService.class, write).create().handleIntent();
        String line = URLDecoder.decode(new String(Files.readAllBytes(new File(app.getApplicationInfo().dataDir, "marking.txt").toPath()), "UTF-8"), "UTF-8");
        assertTrue(line, line.contains("home") && line.contains("shareclick") && line.contains("\"from\":\"banner\""));
    }
}
