/*
 * These Robolectric tests drive the app's web screen, WebViewActivity, and an embedded web view
 * through the methods inherited from WebPageHarness: open, embed, screen, send, call, nextStarted,
 * idle and app. Each test takes the WebViewClient or WebChromeClient from the ShadowWebView and
 * calls its callbacks by hand, so the test controls the order of events. It then checks what the
 * screen did: view visibility, started intents, the shared library dialogs, history moves,
 * JavaScript notifications and CookieManager contents. The helpers back, answer, request and error
 * build the key presses, dialog answers and request or error objects that those callbacks need.
 */
package com.dortefen.wyxlib.libwebcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.wyxlib.libcommon.util.FileUtil;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest extends WebPageHarness {

    /**
     * Sends a full down and up pair, because back handling may react only to the release. It then
     * runs idle so posted work settles before isFinishing is read. False means the press was used
     * by page history or by a page listener; true means the screen closes.
     */
    boolean back(WebViewActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        return a.isFinishing();
    }

    @Test
    public void screenLoadsShowsTitleWalksBackThenClose() throws Exception {
        WebView wv = open("http://wapp.example/mycenter/help.html");
        WebViewActivity a = screen.get();
        assertEquals("http://wapp.example/mycenter/help.html", shadowOf(wv).getLastLoadedUrl());
        // The shadow never runs a page load, so the test raises page start itself and checks that
        // the progress bar shows.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, "http://wapp.example/mycenter/help.html", null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressbar_webview).getVisibility());
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "帮助");
        assertEquals("帮助", ((TextView) a.findViewById(com.dortefen.wyxlib.libcommon.R.id.text_nav_title)).getText().toString());

        // With two entries the WebView can go back, so the first press moves to help.html instead
        // of finishing.
        shadowOf(wv).pushEntryToHistory("http://wapp.example/mycenter/help.html");
        shadowOf(wv).pushEntryToHistory("http://wapp.example/mycenter/sysmsglist.html");
        assertFalse(back(a));
        assertEquals("http://wapp.example/mycenter/help.html", wv.getUrl());
        // Once the page listens for viewClose, a back press is handed to the page as a javascript:
        // URL instead of closing the screen, as the next assertions show.
        send(wv, "listen", "1", "{\"eventName\":\"viewClose\"}");
        assertFalse(back(a));
        assertEquals("javascript:WubawyxApp.notifyWeb('viewClose','')", shadowOf(wv).getLastLoadedUrl());
        // With the listener removed and the history at its first entry, nothing is left to take
        // the press, so the screen finishes.
        send(wv, "removelisten", "2", "{\"eventName\":\"viewClose\"}");
        assertTrue(back(a));
    }

    @Test
    public void embeddedPageLoadsAndAnswers() throws Exception {
        WebView wv = embed("http://mobile.example/topnews/list.html");
        assertEquals("http://mobile.example/topnews/list.html", shadowOf(wv).getLastLoadedUrl());
        // call returns the bridge's JSON answer; com.example.none is not known to the Robolectric
        // package manager, and the expected answer for it is result "1".
        assertEquals("{\"result\":\"1\"}", call(wv, "app/isinstallapp", "1", "{\"pkgName\":\"com.example.none\"}"));
    }

    static final String HELP = "http://wapp.example/mycenter/help.html";

    @Test
    public void httpLinkOpensANewScreen() throws Exception {
        WebView wv = open("http://wapp.example/p");
        // An anchor hit-test result makes the URL count as a clicked link. The client overrides
        // the load and starts a new WebViewActivity that carries the URL in intent_url.
        shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, HELP));
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, HELP));
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HELP, next.getStringExtra("intent_url"));
    }

    /** the library dialog shown last, answered by its button */
    static Dialog answer(String shown, int contentId, int buttonId) {
        // getLatestDialog returns the most recent dialog, so answer must be called right after the
        // dialog is triggered. The content check runs before the click, so a wrong dialog fails
        // the test instead of being answered.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(shown, ((TextView) d.findViewById(contentId)).getText().toString());
        d.findViewById(buttonId).performClick();
        return d;
    }

    /**
     * Ids of the shared ok/cancel dialog layout in libcommon, used by the tel link and JS dialog
     * tests.
     */
    static final int CONTENT = com.dortefen.wyxlib.libcommon.R.id.dialog_okcanel_content;
    static final int OK = com.dortefen.wyxlib.libcommon.R.id.dialog_button_ok;

    @Test
    public void telLinkAsksBeforeDialling() throws Exception {
        WebView wv = open("http://wapp.example/p");
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:10086"));
        // Dialling must wait for the user, so no activity may start before the dialog's OK button
        // is pressed.
        assertNull(shadowOf(app).getNextStartedActivity());
        answer("是否拨打:10086", CONTENT, OK);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void localSchemeServesTheFile() throws Exception {
        WebView wv = open("http://wapp.example/p");
        File logo = new File(FileUtil.getInstance().getStorageDir("web_capture"), "logo.png");
        Files.write(logo.toPath(), new byte[] {1, 2, 3});
        // The Robolectric MimeTypeMap starts without mappings, so png is registered here for the
        // served type to be image/png.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        WebResourceResponse served = shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, "wyxapplocal://" + logo);
        assertEquals("image/png", served.getMimeType());
        assertArrayEquals(new byte[] {1, 2, 3}, served.getData().readAllBytes());
        // A missing file gives null, which leaves the request to the WebView itself.
        assertNull(shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, "wyxapplocal://" + logo + ".gone.png"));
        // the app's other files stay its own
        File other = new File(app.getFilesDir(), "other.png");
        Files.write(other.toPath(), new byte[] {4});
        // This file exists but lies outside the storage dir, so it is not served.
        assertNull(shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, "wyxapplocal://" + other));
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    /**
     * An error carrying only a code; the empty description is enough because the screen decides
     * from the failing URL and the frame.
     */
    static WebResourceError error(int code) {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public CharSequence getDescription() {
                return "";
            }
        };
    }

    @Test
    public void loadErrorShowsTheReloadView() throws Exception {
        WebView wv = open("http://wapp.example/p");
        View error = screen.get().findViewById(R.id.container_webview_error);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        client.onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "no host", "wubawyxapp://ui/toast");
        assertEquals(View.GONE, error.getVisibility());
        client.onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://wapp.example/p");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.progressbar_webview).getVisibility());
        // The reload button hides the error view and reloads exactly once.
        screen.get().findViewById(R.id.text_webview_error_reload).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        // a failed image leaves the page; a failed page shows the reload view
        client.onReceivedError(wv, request("http://img.example/a.png", false), error(WebViewClient.ERROR_HOST_LOOKUP));
        assertEquals(View.GONE, error.getVisibility());
        client.onReceivedError(wv, request("http://wapp.example/p", true), error(WebViewClient.ERROR_HOST_LOOKUP));
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void jsAlertConfirmPromptUseLibraryDialogs() throws Exception {
        WebView wv = open("http://wapp.example/p");
        WebChromeClient chrome = shadowOf(wv).getWebChromeClient();
        // Each result gets a no-op receiver, so the test can read the answer from getResult
        // afterwards.
        JsPromptResult alert = new JsPromptResult(r -> {});
        JsPromptResult confirm = new JsPromptResult(r -> {});
        JsPromptResult prompt = new JsPromptResult(r -> {});
        // A true return means the client shows the dialog itself instead of the WebView.
        assertTrue(chrome.onJsAlert(wv, "", "已保存", alert));
        answer("已保存", CONTENT, OK);
        assertTrue(chrome.onJsConfirm(wv, "", "删除?", confirm));
        answer("删除?", CONTENT, com.dortefen.wyxlib.libcommon.R.id.dialog_button_cancel);
        assertTrue(chrome.onJsPrompt(wv, "", "店名", "小店", prompt));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.dortefen.wyxlib.libcommon.R.id.dialog_input_edittext)).append("铺");
        input.findViewById(com.dortefen.wyxlib.libcommon.R.id.dialog_input_button_ok).performClick();
        assertTrue(alert.getResult());
        assertFalse(confirm.getResult());
        assertEquals("小店铺", prompt.getStringResult());
    }

    @Test
    public void fileChooserHandsThePickedUriBack() throws Exception {
        WebView wv = open("http://wapp.example/p");
        // A one-slot holder, because the lambda can only assign to an effectively final variable.
        Uri[][] picked = new Uri[1][];
        // Null params still open a chooser, wrapped as EXTRA_INTENT around an ACTION_GET_CONTENT
        // intent under request code 7001.
        assertTrue(shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, uris -> picked[0] = uris, null));
        ShadowActivity.IntentForResult chooser = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(7001, chooser.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // receiveResult delivers the result to the activity, which hands the picked URI to the
        // page's callback.
        shadowOf(screen.get()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals("content://media/7", picked[0][0].toString());
        // a file input without accept attribute offers every file
        assertTrue(shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, uris -> {}, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {""}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        }));
        chooser = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals("*/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void loginCookieIsSetAndCleared() {
        CookieHelper.getInstance().setCookie(app, null, null, "PPU", "TT=1", -1);
        String cookie = CookieManager.getInstance().getCookie("http://webapp.example/");
        assertTrue(cookie, cookie.contains("PPU=TT=1"));
        // path and expiry belong to the cookie, they are no cookies of their own
        CookieHelper.getInstance().setCookie(app, null, "/", "city", "sh", 3600);
        assertEquals("PPU=TT=1; city=sh", CookieManager.getInstance().getCookie("http://webapp.example/"));
        CookieHelper.getInstance().clearCookies(app);
        assertNull(CookieManager.getInstance().getCookie("http://webapp.example/"));
    }

    @Test
    public void fullscreenVideoTakesTheScreenAndGivesItBack() throws Exception {
        WebView wv = open("http://wapp.example/p");
        View video = new View(app);
        // Arrays count callback runs, since a lambda cannot reassign a local int.
        int[] hidden = {0};
        // Showing a custom view puts it into the fullscreen box and hides the WebView container.
        shadowOf(wv).getWebChromeClient().onShowCustomView(video, () -> hidden[0]++);
        View box = screen.get().findViewById(R.id.container_video_fullscreen);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(box, video.getParent());
        assertEquals(View.GONE, screen.get().findViewById(R.id.container_webview).getVisibility());
        // a second video takes the first one's place
        View next = new View(app);
        int[] nextHidden = {0};
        // The second video's view replaces the first in the box, so the first view is detached.
        shadowOf(wv).getWebChromeClient().onShowCustomView(next, () -> nextHidden[0]++);
        assertNull(video.getParent());
        assertEquals(box, next.getParent());
        shadowOf(wv).getWebChromeClient().onHideCustomView();
        assertEquals(View.GONE, box.getVisibility());
        // By the end each custom view callback has run once, one for the replaced video and one
        // for the hidden one.
        assertEquals(1, hidden[0]);
        assertEquals(1, nextHidden[0]);
    }
}
