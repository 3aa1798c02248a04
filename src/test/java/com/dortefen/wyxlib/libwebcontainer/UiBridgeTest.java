/*
 * Checks the ui keys on the activity-hosted page: toast, the input dialog, the nav bar title and
 * share button, and swipe refresh. Each test sends a request and then inspects one of these: the
 * views of the harness's current screen, the latest toast, or the reply and event URLs loaded into
 * the WebView. Events reach the page only after a matching listen request, so tests that expect an
 * event send one first.
 */
package com.dortefen.wyxlib.libwebcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UiBridgeTest extends WebPageHarness {

    @Test
    public void toastShowsTheContent() throws Exception {
        send(open("http://wapp.example/p"), "ui/toast", "1", "{\"content\":\"已保存\"}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The input dialog of the current screen, found by its fragment tag; null when none is added.
     */
    DialogFragment input() {
        return (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("inputDialog");
    }

    @Test
    public void showInputAnswersTextOrCancel() throws Exception {
        WebView wv = open("http://wapp.example/p");
        send(wv, "ui/showinput", "1", "{\"title\":\"店名\",\"okText\":\"好\"}");
        View dialog = input().getView();
        assertEquals("店名", ((TextView) dialog.findViewById(R.id.text_webviewinput_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_webviewinput_input)).setText("it's \\ mine");
        // The typed text holds an apostrophe and a backslash, both of which need escaping on their
        // way back into the page's JavaScript.
        dialog.findViewById(R.id.button_webviewinput_ok).performClick();
        // The backslash comes back as a JSON escape: the text it's \ mine is encoded as "it's \\
        // mine".
        assertEquals("{\"result\":\"0\",\"msg\":\"\",\"data\":{\"inputText\":\"it's \\\\ mine\"}}", reply(wv, "ui/showinput", "1"));

        send(wv, "ui/showinput", "2", "{}");
        input().getView().findViewById(R.id.button_webviewinput_cancel).performClick();
        // Cancel answers result "1" with empty data.
        assertEquals("{\"result\":\"1\",\"msg\":\"\",\"data\":{}}", reply(wv, "ui/showinput", "2"));
    }

    @Test
    public void setTitleShowsInNavBar() throws Exception {
        send(open("http://wapp.example/p"), "ui/settitle", "1", "{\"title\":\"访客\"}");
        assertEquals("访客", ((TextView) screen.get().findViewById(com.dortefen.wyxlib.libcommon.R.id.text_nav_title)).getText().toString());
    }

    @Test
    public void showShareShowsTheButtonThatTellsThePage() throws Exception {
        WebView wv = open("http://wapp.example/p");
        View share = screen.get().findViewById(com.dortefen.wyxlib.libcommon.R.id.button_nav_share);
        // The share button stays hidden until the page asks for it.
        assertEquals(View.GONE, share.getVisibility());
        send(wv, "ui/showshare", "1", "{}");
        send(wv, "listen", "2", "{\"eventName\":\"viewShare\"}");
        assertEquals(View.VISIBLE, share.getVisibility());
        // The click reaches the page only because viewShare is listened for, and it carries an
        // empty payload.
        share.performClick();
        assertEquals("javascript:WubawyxApp.notifyWeb('viewShare','')", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void swipeRefreshEnablesSendsEndsAndDisables() throws Exception {
        WebView wv = open("http://wapp.example/p");
        SwipeRefreshLayout refresh = screen.get().findViewById(R.id.container_webview);
        // Swipe refresh starts disabled until the page enables it.
        assertFalse(refresh.isEnabled());
        send(wv, "ui/enableSwipeRefresh", "1", "{\"callback\":true}");
        send(wv, "listen", "2", "{\"eventName\":\"swipeRefresh\"}");
        assertTrue(refresh.isEnabled());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The private mListener call above acts as the pull; with the callback set, the spinner
        // shows and the page gets swipeRefresh with an empty payload.
        assertTrue(refresh.isRefreshing());
        assertEquals("javascript:WubawyxApp.notifyWeb('swipeRefresh','')", shadowOf(wv).getLastLoadedUrl());
        // The spinner keeps running until the page ends it with this key.
        send(wv, "ui/endSwipeRefresh", "3", "{}");
        assertFalse(refresh.isRefreshing());
        send(wv, "ui/disableSwipeRefresh", "4", "{}");
        assertFalse(refresh.isEnabled());
    }
}
