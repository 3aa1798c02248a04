/*
 * Checks that a share request from a page passes through the share screen and then the QQ SDK
 * host, and that the page then hears success. shareAnswered runs the same flow for the
 * activity-hosted page and for the embedded fragment page. It also checks which value reached
 * QQApp.lastRequest.
 */
package com.dortefen.wyxlib.libwebcontainer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.dortefen.wyxlib.libcommon.activity.QQSDKHostActivity;
import com.dortefen.wyxlib.libcommon.activity.ShareCenterActivity;
import com.tencent.tauth.QQApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareBridgeTest extends WebPageHarness {

    /** the share screen opens, QQ answers, and the page hears the result from either host */
    void shareAnswered(String key, String params, String sentToQQ) throws Exception {
        for (WebView wv : new WebView[] {open("http://wapp.example/p"), embed("http://wapp.example/p")}) {
            send(wv, key, "s1", params);
            // The share screen is built from the intent the request started, and the SDK host is
            // built next from the intent that follows it.
            Robolectric.buildActivity(ShareCenterActivity.class, nextStarted()).setup();
            Robolectric.buildActivity(QQSDKHostActivity.class, nextStarted()).setup();
            assertEquals("{\"result\":\"0\",\"msg\":\"\"}", reply(wv, key, "s1"));
            // Image shares carry the file path under imageLocalUrl; other shares carry the link
            // under targetUrl.
            assertEquals(sentToQQ, QQApp.lastRequest.getString(key.endsWith("image") ? "imageLocalUrl" : "targetUrl"));
        }
    }

    @Test
    public void webPageIsSharedAndResultReachesPage() throws Exception {
        shareAnswered("share/webpage", "{\"shareTo\":[\"qq\"],\"title\":\"店铺\",\"url\":\"http://wapp.example/wzp/1\"}",
                "http://wapp.example/wzp/1");
    }

    @Test
    public void localImageIsSharedAndResultReachesPage() throws Exception {
        File png = new File(app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 20 by 20 PNG written to app storage gives the image share a real local file.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shareAnswered("share/image", "{\"shareTo\":[\"qq\"],\"title\":\"图\",\"filePath\":\"" + png + "\"}", png.getPath());
    }
}
