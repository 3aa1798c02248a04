/*
 * Checks the bridge's guard rules: a location request made without the permission, requests for
 * keys that have no handler, a swipe refresh with no page callback, and which origins are given
 * web geolocation. Each test opens the activity-hosted page and feeds it bridge URLs through
 * WebPageHarness. It then reads the WebView shadow, the intents the app started, or the answers
 * handed to a geolocation callback.
 */
package com.dortefen.wyxlib.libwebcontainer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.dortefen.wyxlib.libcommon.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeRulesTest extends WebPageHarness {

    @Test
    public void locationWithoutPermissionSaysSoAndAsksForIt() throws Exception {
        WebView wv = open("http://wapp.example/p");
        // Runs the work queued while the page opened, so the location request reaches a screen
        // whose startup has finished.
        idle();
        // No location permission is granted in this test, so the reply carries result "2" with
        // empty data, and after it the permission screen is launched.
        assertEquals("{\"result\":\"2\",\"msg\":\"\",\"data\":{}}", call(wv, "device/location", "1", "{}"));
        assertEquals(PermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unregisteredFeatureGetsNoReply() throws Exception {
        WebView wv = open("http://wapp.example/p");
        String before = shadowOf(wv).getLastLoadedUrl();
        send(wv, "userinfo", "1", "{}");
        send(wv, "ui/nosuch", "2", "{}");
        // Neither key has a handler, so no invokeWeb URL is loaded and the last loaded URL stays
        // as it was before both requests.
        assertEquals(before, shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void pullWithoutCallbackReloadsThePage() throws Exception {
        WebView wv = open("http://wapp.example/p");
        // Enabled without the callback flag, so the pull below reloads once and sends nothing to
        // the page, even though swipeRefresh is listened for.
        send(wv, "ui/enableSwipeRefresh", "1", "{}");
        send(wv, "listen", "2", "{\"eventName\":\"swipeRefresh\"}");
        String before = shadowOf(wv).getLastLoadedUrl();
        SwipeRefreshLayout refresh = screen.get().findViewById(R.id.container_webview);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        assertEquals(before, shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void webGeolocationOnlyForTheAppsHosts() throws Exception {
        WebView wv = open("http://wapp.example/p");
        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        // The first two origins are the configured host and a subdomain of it with a port; the
        // third only begins with that host name and really belongs to another domain, so it is
        // refused.
        for (String origin : new String[] {"https://acme.example", "http://m.acme.example:8080", "https://acme.example.evil.example"}) {
            shadowOf(wv).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, callback);
        }
        // The grant is never retained, which is why every answer ends in false.
        assertEquals("[https://acme.example true false, http://m.acme.example:8080 true false, "
                + "https://acme.example.evil.example false false]", answers.toString());
    }
}
