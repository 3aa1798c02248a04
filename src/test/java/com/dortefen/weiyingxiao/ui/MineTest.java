/*
 * Drives the app's Mine tab through a logged-in main screen and checks what it shows and where
 * each tap leads. Each test starts with openMine, which logs in, switches to the tab and waits for
 * its two lists to fill. The helpers rows, tap and webPage then read rows, click them and check
 * the activity started next. Two tests set the active network on the shadowed ConnectivityManager,
 * because the video row's behaviour depends on that network.
 */
package com.dortefen.weiyingxiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.login.ui.LoginActivity;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppHarness {

    ListView settings;
    ListView menus;

    /**
     * Tab index 2, the third tab, is selected, and only then are the two lists looked up on main.
     */
    void openMine() {
        logIn();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        settings = main.findViewById(R.id.mine_settings_list);
        menus = main.findViewById(R.id.mine_menu_list);
        // rows() and tap() see only child views already laid out, and every expected string and
        // row position below assumes 3 settings rows and 2 menu rows.
        waitFor(() -> settings.getChildCount() == 3 && menus.getChildCount() == 2);
    }

    /** each row's name, with * for a red mark */
    static String rows(ListView list) {
        // Each name gets one trailing marker. For example, a marked "系统消息" followed by an unmarked
        // "意见反馈" gives "系统消息* 意见反馈 ", so expected strings always end in a space.
        StringBuilder names = new StringBuilder();
        // getChildCount counts the ListView's laid-out child views, not adapter items, so a row
        // scrolled off screen would be left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.append(((TextView) row.findViewById(R.id.menu_name)).getText())
                    .append(row.findViewById(R.id.staff_spare_menu_item_label).getVisibility() == View.VISIBLE ? "* " : " ");
        }
        return names.toString();
    }

    static void tap(ListView list, int position) {
        // Passing the row's view makes the list's item-click listener fire as for a real tap; idle
        // then runs what the click posted before the caller checks.
        list.performItemClick(list.getChildAt(position), position, 0);
        idle();
    }

    void webPage(String url, String title) {
        // Takes the next started intent, so calls must follow the order in which pages are opened;
        // address and title travel in the "intent_url" and "intent_title" extras.
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("intent_url"));
        assertEquals(title, web.getStringExtra("intent_title"));
    }

    @Test
    public void versionMenusAndTheirPages() throws Exception {
        openMine();
        assertEquals("微营销V1.0.0", ((TextView) main.findViewById(R.id.mine_app_version)).getText().toString());
        assertEquals("系统消息* 意见反馈 微营销视频版 ", rows(settings));
        assertEquals("我的店铺 使用帮助* ", rows(menus));
        assertTrue(menus.getChildAt(0).findViewById(R.id.menu_img).getBackground() != null);

        tap(menus, 1);
        webPage("http://wapp.example/mycenter/help", "使用帮助");
        waitFor(() -> {
            try {
                // A failed read is rethrown as AssertionError so the test fails with its cause.
                return read("wapp/clicks.txt").contains("\t10001\thelp\n");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // shown again: the server has cleared the mark (shown once more should an answer sent
        // before the click land after the new ones)
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Each poll switches to tab 0 and back to tab 2 so the Mine tab loads again; the loop ends
        // once the help row shows no "*".
        waitFor(() -> {
            tabs.getTabAt(0).select();
            tabs.getTabAt(2).select();
            return rows(menus).equals("我的店铺 使用帮助 ");
        });

        main.findViewById(R.id.mine_feedback_text).performClick();
        webPage("http://wapp.example/mycenter/app-feedback", "意见反馈");
    }

    @Test
    public void videoAppIsDownloadedOverMobileDataWhenAgreedAndInstalled() throws Exception {
        // A connected LTE mobile network, set before the tab opens, is what leads to the second,
        // non-WiFi question.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, true));
        openMine();
        // Position 2 is the third settings row, "微营销视频版".
        tap(settings, 2);
        assertEquals("开始下载微营销视频版?", ((TextView) find(main, R.id.message)).getText().toString());
        find(main, R.id.positive_button).performClick();
        idle();
        assertEquals("是否在非WIFI环境下下载?", ((TextView) find(main, R.id.message)).getText().toString());
        // This second positive click answers the non-WiFi question; only after it does the "开始下载"
        // toast appear.
        find(main, R.id.positive_button).performClick();
        idle();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());

        // the system's download manager does the download and tells the app
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // The app keeps the download id in the default prefs; if the key were missing, -1 would
        // match no request and the next assertions would fail.
        long id = PrefsHelper.getInstance(app, PrefsHelper.DEFAULT_NAME).getLong("VIDEO_DOWNLOAD_TASKID", -1);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals("http://api.example/files/wvideo-1.0.apk", shadowOf(request).getUri().toString());
        assertTrue((shadowOf(request).getAllowedNetworkTypes() & DownloadManager.Request.NETWORK_MOBILE) != 0);
        // The shadowed DownloadManager only records requests, so the bytes are copied here from
        // the request's URL into its destination, replacing any earlier file.
        File apk = new File(shadowOf(request).getDestination().getPath());
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk.getPath(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void withoutNetworkNoDownloadStarts() {
        openMine();
        // The network is removed only after the tab has loaded, so loading the tab still sees the
        // default network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(settings, 2);
        // With no active network a single positive click leads straight to the no-network toast,
        // with no second question.
        find(main, R.id.positive_button).performClick();
        idle();
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void switchAccountAsksThenLogsOutToLoginScreen() {
        openMine();
        main.findViewById(R.id.mine_login_out_btn).performClick();
        idle();
        assertEquals("确定要切换账号吗?", ((TextView) find(main, R.id.message)).getText().toString());
        find(main, R.id.positive_button).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // false here shows that the stored login was removed, not only that the screen closed.
        assertFalse(LoginInfoHelper.loadLoginInfo(app));
    }
}
