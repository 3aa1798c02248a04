/*
 * Checks the device and app bridge keys against Robolectric's shadow services: location, network
 * type, the two screenshot keys and the installed-package check. Each test stubs the system
 * service first, then opens the page and compares the reply that call reads back. capture holds
 * the checks both screenshot keys share: the reply must succeed and name a PNG in the expected
 * folder whose name matches and which decodes to an image.
 */
package com.dortefen.wyxlib.libwebcontainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeviceAppBridgeTest extends WebPageHarness {

    @Test
    public void locationAnswersTheFix() throws Exception {
        // Grants the permission and enables the network provider, so the stubbed last known
        // location is what the request can answer with.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        WebView wv = open("http://wapp.example/p");
        // Lets the page's startup work finish before the request is sent.
        idle();
        // Coordinates come back as strings, so latitude 31.2 and longitude 121.5 appear as "31.2"
        // and "121.5" under lat and lon.
        assertEquals("{\"result\":\"0\",\"msg\":\"\",\"data\":{\"lon\":\"121.5\",\"lat\":\"31.2\"}}",
                call(wv, "device/location", "9", "{}"));
    }

    @Test
    public void networkAnswersTheConnectionType() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected Wi-Fi network the active one, which the reply reports as state "wifi".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("{\"result\":\"0\",\"msg\":\"获取网络状态成功\",\"data\":{\"state\":\"wifi\"}}",
                call(open("http://wapp.example/p"), "device/network", "1", "{}"));
    }

    /** the reply names a PNG saved under the given folder; returns the reply's data */
    JSONObject capture(String key, String dir) throws Exception {
        WebView wv = open("http://wapp.example/p");
        // Robolectric's WebView takes no frame from layout (setFrame goes to its absent engine): give it the laid-out size
        wv.setRight(320);
        wv.setBottom(400);
        // Both screenshot keys must succeed with result "0" before their data is read.
        JSONObject reply = new JSONObject(call(wv, key, "1", "{}"));
        assertEquals("0", reply.getString("result"));
        JSONObject data = reply.getJSONObject("data");
        File png = new File(data.getString("filePath"));
        // The PNG must sit directly in the named folder, for example web_capture for the browser
        // screen and app_capture for the phone screen.
        assertEquals(dir, png.getParentFile().getName());
        assertEquals(png.getName(), data.getString("fileName"));
        // A positive decoded width shows the file holds a readable image, not just some bytes.
        assertTrue(BitmapFactory.decodeFile(png.getPath()).getWidth() > 0);
        return data;
    }

    @Test
    public void browserScreenSavesThePage() throws Exception {
        capture("app/browserscreen", "web_capture");
    }

    @Test
    public void phoneScreenSavesTheScreenAndSendsIt() throws Exception {
        JSONObject data = capture("app/phonescreen", "app_capture");
        // The Base64 text in the reply must decode to exactly the bytes of the saved file.
        assertArrayEquals(Files.readAllBytes(new File(data.getString("filePath")).toPath()),
                Base64.decode(data.getString("fileBase64"), Base64.DEFAULT));
    }

    @Test
    public void isInstallAppChecksThePackage() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers the package with the shadow package manager so the query finds it.
        shadowOf(app.getPackageManager()).installPackage(qq);
        WebView wv = open("http://wapp.example/p");
        assertEquals("{\"result\":\"0\"}", call(wv, "app/isinstallapp", "1", "{\"pkgName\":\"com.tencent.mobileqq\"}"));
        // The same key answers "1" for a package that was never installed.
        assertEquals("{\"result\":\"1\"}", call(wv, "app/isinstallapp", "2", "{\"pkgName\":\"com.example.none\"}"));
    }
}
