/*
 * Tests the main screen's frame: where the splash leads, the three tabs and Back, the permission
 * request, the tab badges, push taps, the update offer, an answer needing login, and the error
 * toast. Most tests log in first through the harness. The others put state into the app's store
 * before launching. Robolectric queues the app's activity and service starts, and the helpers read
 * them off in order, so each read consumes what it saw.
 */
package com.dortefen.weiyingxiao.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.login.ui.LoginActivity;
import com.dortefen.weiyingxiao.service.AssistService;
import com.dortefen.weiyingxiao.ui.launch.LaunchActivity;
import com.dortefen.weiyingxiao.ui.main.activity.MainActivity;
import com.dortefen.wyxlib.libcommon.activity.PermissionActivity;
import com.dortefen.wyxlib.libcommon.entity.LoginType;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewActivity;
import com.hwangjr.rxbus.RxBus;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppHarness {

    /** AssistService started plainly, as the splash does (the patch check starts it with an action) */
    boolean assistStarted() {
        boolean started = false;
        // getNextStartedService pops each start, so the queue is drained and a later call sees
        // only newer starts. An AssistService start carrying an action does not count.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started |= i.getComponent().getClassName().equals(AssistService.class.getName()) && i.getAction() == null;
        }
        return started;
    }

    TabLayout.Tab tab(int i) {
        return ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(i);
    }

    int badge(int i) {
        return tab(i).getCustomView().findViewById(R.id.img_update).getVisibility();
    }

    int page() {
        return ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
    }

    @Test
    public void splashOpensLoginWithoutSavedLoginAndMainWithOne() {
        logIn();
        // logIn opened the splash first, so it sits at index 0.
        LaunchActivity splash = (LaunchActivity) screens.get(0).get();
        ViewGroup splashLayout = (ViewGroup) ((ViewGroup) find(splash, android.R.id.content)).getChildAt(0);
        assertEquals("微营销", ((TextView) splashLayout.getChildAt(0)).getText().toString());
        assertTrue(splash.isFinishing());
        // Without a saved login no plain AssistService start happens; the second launch uses the
        // login logIn saved, goes to main and starts it.
        assertFalse(assistStarted());

        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(assistStarted());
    }

    @Test
    public void threeTabsSwitchPagesAndBackSendsAppAway() {
        logIn();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < 3; i++) titles.append(((TextView) tab(i).getCustomView().findViewById(R.id.title)).getText());
        assertEquals("首页头条我的", titles.toString());
        tab(2).select();
        assertEquals(2, page());
        // Back moves the task behind others and leaves the main activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void missingPermissionIsAskedFor() {
        // setUp granted all three permissions, and taking back one is enough; the request still
        // lists all three with the hint text.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        logIn();
        Intent ask = nextStarted();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertArrayEquals(PERMISSIONS, ask.getStringArrayExtra("key_permission"));
        assertEquals(main.getString(R.string.permission_hint), ask.getStringExtra("key_tips"));
    }

    @Test
    public void topNewsBadgeUntilOpenedAndMineBadgeForUnreadMenu() {
        logIn();
        // Top news and mine get badges once their checks finish, while home never does.
        waitFor(() -> badge(1) == View.VISIBLE);
        waitFor(() -> badge(2) == View.VISIBLE);
        assertEquals(View.INVISIBLE, badge(0));
        tab(1).select();
        waitFor(() -> badge(1) == View.INVISIBLE);
        // Opening top news clears its badge and stores this key, so the tab counts as used.
        assertTrue(app.getSharedPreferences("record_model", 0).contains("record_key_topnews_used"));
    }

    /** a push notification the user taps, as MiPush hands it to the app */
    Intent push(String arg) {
        // With arg null the content is a cmd of other with an empty arg; otherwise it is toPage
        // with arg, for example {"type":"native","path":"main/mine"}.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, "{\"cmd\":\"" + (arg == null ? "other\",\"arg\":{}}" : "toPage\",\"arg\":" + arg + "}")));
        Intent intent = nextStarted();
        // The intent is resolved through the package manager since it may name no component, and
        // it must reach MainActivity.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Delivered to the main screen already open rather than to a new one.
        mainScreen.newIntent(intent);
        idle();
        return intent;
    }

    @Test
    public void pushOpensItsTabOrPage() {
        logIn();
        push("{\"type\":\"native\",\"path\":\"main/mine\"}");
        assertEquals(2, page());
        push("{\"type\":\"native\",\"path\":\"main/rank\"}");
        assertEquals(1, page());
        // A command other than toPage leaves the pager on page 1.
        push(null);
        assertEquals(1, page());
        push("{\"type\":\"h5\",\"path\":\"http://wapp.example/mycenter/help\",\"title\":\"使用帮助\"}");
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://wapp.example/mycenter/help", web.getStringExtra("intent_url"));
        assertEquals("使用帮助", web.getStringExtra("intent_title"));
    }

    @Test
    public void dueUpdateIsOfferedAndInstalled() {
        ContentValues update = new ContentValues();
        update.put("version", "1.1.0");
        update.put("apkpath", "/sdcard/weiyingxiao-1.1.0.apk");
        update.put("update_desc", "首页更快");
        update.put("update_type", 0);
        // Inserted through the app's provider before logIn; setUp has already emptied the update
        // table, and tearDown empties it again.
        app.getContentResolver().insert(Uri.parse("content://com.dortefen.weiyingxiao.providers.BaseInfoProvider/updateinfo"), update);
        logIn();
        waitFor(() -> find(main, R.id.tv_dialog_update_content) != null);
        assertEquals("首页更快", ((TextView) find(main, R.id.tv_dialog_update_content)).getText().toString());
        find(main, R.id.btn_login_immediately).performClick();
        // The confirm button starts the installer: ACTION_VIEW on a file url built from apkpath,
        // typed as an APK.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/weiyingxiao-1.1.0.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void answerNeedingLoginLogsOut() {
        // a saved login whose PPU the server no longer knows
        LoginInfoHelper.saveLoginInfo(app, 10001L, "merchant1", "0bad", "张记小吃", null, LoginType.WUBA);
        // The server answers the saved PPU with code -1, so the main screen opens login, finishes,
        // and drops the saved login.
        main = start(MainActivity.class, launch());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(LoginInfoHelper.loadLoginInfo(app));
    }

    @Test
    public void apiErrorIsToasted() {
        logIn();
        // An api_error event on RxBus shows as a toast once the main looper runs.
        RxBus.get().post("api_error", true);
        idle();
        assertEquals("请求出错", ShadowToast.getTextOfLatestToast());
    }
}
