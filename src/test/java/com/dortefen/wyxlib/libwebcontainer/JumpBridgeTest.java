/*
 * Checks the navigation and event keys: closing the screen, opening a child page whose result
 * returns to its opener, opening native screens by name, page event listeners in the embedded
 * host, and logging of page errors. A child page is opened through the same harness call callers
 * use, with needResult and the parent's request number. The parent is then handed the child's
 * result code and intent by hand. Every open call replaces the harness's current screen, so tests
 * that need an earlier screen keep its controller first.
 */
package com.dortefen.wyxlib.libwebcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.dortefen.wyxlib.libcommon.log.CrashRecorder;
import com.dortefen.wyxlib.libvmedia.ui.RecordVideoActivity;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class JumpBridgeTest extends WebPageHarness {

    @Test
    public void closeFinishesTheScreen() throws Exception {
        send(open("http://wapp.example/p"), "jump/close", "1", "{}");
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void webOpensChildWhoseResultReachesThePage() throws Exception {
        WebView parent = open("http://wapp.example/p");
        // open replaces screen, so the parent's controller is kept here before the child is
        // opened.
        ActivityController<WebViewActivity> parentScreen = screen;
        // Without a url the request fails at once with result "1" and a message.
        assertEquals("{\"result\":\"1\",\"msg\":\"native出错\"}", call(parent, "jump/web", "w0", "{\"title\":\"帮助\"}"));
        send(parent, "jump/web", "w1", "{\"url\":\"//wapp.example/mycenter/help.html\",\"title\":\"帮助\",\"needResult\":true}");
        Intent opened = nextStarted();
        // The child is opened with needResult and request number w1, the number of the parent's
        // pending request, so its result can be matched back to it.
        WebView child = open(opened.getStringExtra("intent_url"), true, "w1");
        assertEquals("http://wapp.example/mycenter/help.html", shadowOf(child).getLastLoadedUrl());
        send(child, "jump/setviewresult", "1", "{\"resultData\":\"已读\"}");
        send(child, "jump/close", "2", "{}");
        assertTrue(screen.get().isFinishing());
        // Hands the finished child's result code and intent to the parent the way a returning
        // activity would, and the parent then answers its w1 request with the child's resultData.
        shadowOf(parentScreen.get()).receiveResult(opened, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        assertEquals("{\"result\":\"0\",\"msg\":\"\",\"data\":{\"resultData\":\"已读\"}}", reply(parent, "jump/web", "w1"));
    }

    @Test
    public void nativeOpensConfiguredViewsAndReportsUnknownOnes() throws Exception {
        WebView wv = open("http://wapp.example/p");
        send(wv, "jump/native", "1", "{\"view\":\"videorecord\"}");
        assertEquals(RecordVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // "appsetting" opens the system details screen for this app's own package.
        send(wv, "jump/native", "2", "{\"view\":\"appsetting\"}");
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        send(wv, "jump/native", "3", "{\"view\":\"nope\"}");
        // An unknown view name starts nothing, and the error only shows in the log.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("WebViewActivity").get(0);
        assertTrue(last.throwable.getMessage().endsWith("view isnope"));
    }

    @Test
    public void listenedEventsReachThePageFromTheEmbeddedHost() throws Exception {
        WebView wv = embed("http://wapp.example/p");
        send(wv, "listen", "1", "{\"eventName\":\"viewPause\"}");
        send(wv, "listen", "2", "{\"eventName\":\"viewResume\"}");
        // Removing viewResume leaves only viewPause registered, so resuming the host below loads
        // nothing new.
        send(wv, "removelisten", "3", "{\"eventName\":\"viewResume\"}");
        embedHost.pause();
        assertEquals("javascript:WubawyxApp.notifyWeb('viewPause','')", shadowOf(wv).getLastLoadedUrl());
        embedHost.resume();
        assertEquals("javascript:WubawyxApp.notifyWeb('viewPause','')", shadowOf(wv).getLastLoadedUrl());
        send(wv, "listen", "4", "{\"eventName\":\"viewShare\"}");
        // share on the fragment reaches the page as a viewShare event carrying the share targets
        // as its payload.
        part.share(2);
        assertEquals("javascript:WubawyxApp.notifyWeb('viewShare','{\"shareTo\":[\"wx_timeline\"]}')", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void jsErrorIsWrittenToTheCrashLog() throws Exception {
        // Initialising the recorder sets filePath, the folder read below.
        CrashRecorder.getInstance().init(app);
        send(open("http://wapp.example/p"), "jserror", "0", "{\"msg\":\"x is not defined\",\"url\":\"http://wapp.example/p\",\"l\":3}");
        // Reads the last file listed in the crash folder and looks for the url and message the
        // page sent.
        File[] logs = new File(CrashRecorder.getInstance().filePath).listFiles();
        String log = new String(Files.readAllBytes(logs[logs.length - 1].toPath()), "UTF-8");
        assertTrue(log, log.contains("MSG:url=http://wapp.example/p,msg=x is not defined"));
    }
}
