/*
 * Exercises the HttpEngine singleton against an HTTP stub at api.example. It covers JSON GET and
 * POST through an echo endpoint, a whole-file download, and resumed downloads. The resume tests
 * first store the expected total length for the URL in the prefs named BREAK_DOWNLOAD_KEY, and a
 * completed resume is expected to remove that entry. SAMPLE holds the seed file served at
 * FILE_URL, read once from a path relative to the working directory.
 */
package com.dortefen.wyxlib.libcommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {

    static final String FILE_URL = "http://api.example/files/sample.txt";
    /**
     * The unchecked read helper is used because a static field initializer cannot throw checked
     * exceptions.
     */
    static final byte[] SAMPLE = read(new File("stubs/server/seed/files/sample.txt"));
    HttpEngine engine = HttpEngine.getInstance();
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.getInstance().init(app);
        engine.init(app);
    }

    @Test
    public void getAndPostSendCommonHeadersAndReturnReply() throws Exception {
        // The echo endpoint returns the method, headers and body it received, so the engine's
        // common headers are checked in the reply. With no login, the ppu header and the cookie
        // carry "unlogin".
        JSONObject got = engine.getJson("http://api.example/echo");
        JSONObject headers = got.getJSONObject("headers");
        assertEquals("GET", got.getString("method"));
        assertEquals("1.0.0", headers.getString("Appversion"));
        assertEquals(32, headers.getString("Deviceid").length());
        assertEquals("wyxhttp", headers.getString("User-agent"));
        assertEquals("unlogin", headers.getString("Ppu"));
        assertEquals("PPU=unlogin;", headers.getString("Cookie"));

        // Arguments after the flag are key, value pairs. The pair with an empty value, "b", is
        // dropped and the space in "x y" is sent as %20, giving "a=1&c=x%20y".
        JSONObject posted = engine.postJson("http://api.example/echo", false, "a", "1", "b", "", "c", "x y");
        assertEquals("POST", posted.getString("method"));
        assertEquals("a=1&c=x%20y", posted.getString("body"));
        assertEquals("wyxhttp", posted.getJSONObject("headers").getString("User-agent"));
    }

    @Test
    public void downloadAndResumeFinishTheFile() throws Exception {
        File dir = app.getFilesDir();
        String path = engine.downloadFile(FILE_URL, dir.getPath(), "whole.txt");
        assertArrayEquals(SAMPLE, read(new File(path)));

        // a part already there, marked by X: only the missing range may be fetched
        File part = new File(dir, "part.txt");
        // 1000 'X' bytes stand for the part already fetched. This needs the sample to be longer
        // than 1000 bytes, or the arraycopy below throws.
        byte[] head = new byte[1000];
        Arrays.fill(head, (byte) 'X');
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(head);
        }
        PrefsHelper.getInstance(app, PrefsHelper.BREAK_DOWNLOAD_KEY).putLong(FILE_URL, (long) SAMPLE.length);
        assertEquals(0, engine.resumeDownload(FILE_URL, part));
        byte[] expected = SAMPLE.clone();
        System.arraycopy(head, 0, expected, 0, head.length);
        // The expected file is the sample with its first 1000 bytes replaced by X. So the length
        // stays the sample's, and only bytes from offset 1000 onward came from the server.
        assertArrayEquals(expected, read(part));
        // Getting the default -1 back shows the finished resume removed the stored length.
        assertEquals(-1L, PrefsHelper.getInstance(app, PrefsHelper.BREAK_DOWNLOAD_KEY).getLong(FILE_URL, -1L));
    }

    @Test
    public void resumeDownloadReportsNothingToDoAndFailure() throws Exception {
        // the local file is longer than the server's: the server refuses the range (416)
        File big = new File(app.getFilesDir(), "big.txt");
        try (FileOutputStream out = new FileOutputStream(big)) {
            out.write(new byte[SAMPLE.length + 10]);
        }
        // The local file has SAMPLE.length + 10 bytes and the stored total is SAMPLE.length + 20,
        // so the range asked for starts past the server's end.
        PrefsHelper.getInstance(app, PrefsHelper.BREAK_DOWNLOAD_KEY).putLong(FILE_URL, SAMPLE.length + 20L);
        assertEquals(1, engine.resumeDownload(FILE_URL, big));
        // The return codes checked are 1 for the refused range and 2 for a URL the server lacks.
        assertEquals(2, engine.resumeDownload("http://api.example/files/missing.txt", new File(app.getFilesDir(), "m")));
    }

    static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
