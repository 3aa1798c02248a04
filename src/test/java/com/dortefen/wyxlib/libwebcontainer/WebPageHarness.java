/*
 * Test base that hosts pages the way the app does and plays the page's side of the bridge. send
 * loads the custom-scheme URL a page would load, and reply reads the app's answer back out of the
 * WebView's last loaded javascript: URL. setUp prepares the app singletons and binds the app
 * service before each test. open and embed place a page in WebViewActivity or in a WebViewFragment
 * inside a plain activity, keeping the controllers in fields the subclasses read. To wait for
 * background work, the harness idles the main looper inside a polling loop.
 */
package com.dortefen.wyxlib.libwebcontainer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.services.WYXAppService;
import com.dortefen.wyxlib.libcommon.share2.SocialShareManager;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewActivity;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URLEncoder;

/** Opens web pages in the app's hosts and plays the page's side of the bridge (GUIDE.md). */
public abstract class WebPageHarness {

    /**
     * The Robolectric application every test uses.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the page last opened with open; each call overwrites it.
     */
    ActivityController<WebViewActivity> screen;
    /**
     * Set only by embed, together with part.
     */
    ActivityController<FragmentActivity> embedHost;
    WebViewFragment part;

    @Before
    public void setUp() throws Exception {
        AppUtil.getInstance().init(app);
        HttpEngine.getInstance().init(app);
        // The singleton keeps its state between tests, so its private initAttempted flag is
        // cleared before init is called with this test's application.
        Field initAttempted = SocialShareManager.class.getDeclaredField("initAttempted");
        initAttempted.setAccessible(true);
        initAttempted.set(SocialShareManager.getInstance(), false);
        SocialShareManager.getInstance().init(app);
        // Giving the shadow the created service's binder means a bindService for WYXAppService
        // connects to that instance.
        WYXAppService service = Robolectric.buildService(WYXAppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WYXAppService.class), service.onBind(null));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the web page screen as callers open it; returns its WebView */
    WebView open(String url, boolean needResult, String reqSN) {
        android.os.Bundle option = new android.os.Bundle();
        option.putString("reqSN", reqSN);
        // Uses the caller-facing intent builder, passing needResult and a reqSN in the option
        // bundle; setup drives the activity through to visible.
        screen = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.newIntent(app, url, null, false,
                null, null, null, null, needResult, option)).setup();
        return inner(screen.get().findViewById(R.id.webview_inner));
    }

    WebView open(String url) {
        return open(url, false, null);
    }

    /** the embedded page in a plain activity */
    WebView embed(String url) {
        embedHost = Robolectric.buildActivity(FragmentActivity.class).setup();
        part = WebViewFragment.newInstance(url, true);
        // commitNow adds the fragment at once, so its view exists when it is searched below.
        embedHost.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).commitNow();
        return inner(part.getView().findViewById(R.id.webview_inner));
    }

    /**
     * Returns the first WebView child of container_webview, and fails the test if there is none.
     */
    static WebView inner(View wyxWebView) {
        ViewGroup refresh = wyxWebView.findViewById(R.id.container_webview);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof WebView) return (WebView) refresh.getChildAt(i);
        }
        throw new AssertionError("no WebView");
    }

    /** the page loads wubawyxapp://key?req_sn=sn&value=json */
    static void send(WebView wv, String key, String sn, String json) throws Exception {
        // Feeds the URL to the client's onLoadResource as if the page had loaded it; the JSON is
        // URL-encoded, so {} becomes %7B%7D.
        shadowOf(wv).getWebViewClient().onLoadResource(wv, "wubawyxapp://" + key + "?req_sn=" + sn
                + "&value=" + URLEncoder.encode(json, "UTF-8"));
        // Runs whatever the request posted to the main thread.
        idle();
    }

    static String call(WebView wv, String key, String sn, String json) throws Exception {
        send(wv, key, sn, json);
        return reply(wv, key, sn);
    }

    /** the value of the app's invokeWeb(key, {value, res_sn}) answering sn, waiting up to 5 s; null if none */
    static String reply(WebView wv, String key, String sn) throws Exception {
        String head = "javascript:WubawyxApp.invokeWeb('" + key + "','";
        // Up to 500 polls 10 ms apart, about 5 s in all; the sleep is in the update clause, so the
        // first check runs without delay.
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            idle();
            String url = shadowOf(wv).getLastLoadedUrl();
            if (url != null && url.startsWith(head) && url.endsWith("')")) {
                // Cuts off the closing ') and drops one backslash before each character, undoing
                // the JavaScript string escaping, so \' becomes ' and \\ becomes \.
                String json = url.substring(head.length(), url.length() - 2).replaceAll("\\\\(.)", "$1");
                JSONObject reply = new JSONObject(json);
                // A reply for another request number is skipped and polling goes on.
                if (sn.equals(reply.optString("res_sn"))) return reply.get("value").toString();
            }
        }
        return null;
    }

    /** the next activity the app starts, waiting for background work */
    Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            idle();
            // Each call takes the next started intent off the shadow's queue, so repeated calls
            // return launches in order.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
        }
        throw new AssertionError("nothing started");
    }
}
