/*
 * Exercises the share flow end to end: a BaseActivityPresenter asks for a share, the bound
 * WYXAppService starts ShareCenterActivity, that screen hands the request to the QQ or WeChat SDK
 * classes, and the answer comes back through QQSDKHostActivity or WXEntryActivity. The anonymous
 * presenter turns each callback into a string in heard, so the order and kind of outcomes can be
 * checked in one assertion, while broadcasts are read from the shadow application. Each share must
 * go open then answer, since answer takes the next activity the screen started. WeChatApp and
 * QQApp expose static fields that the tests use to read the last request and to choose the next
 * answer.
 */
package com.dortefen.wyxlib.libcommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.dortefen.weiyingxiao.login.userinfo.LoginToken;
import com.dortefen.weiyingxiao.wxapi.WXEntryActivity;
import com.dortefen.wyxlib.libcommon.activity.QQSDKHostActivity;
import com.dortefen.wyxlib.libcommon.activity.ShareCenterActivity;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.entity.ShareInfoBuilder;
import com.dortefen.wyxlib.libcommon.entity.WeiyingShareInfoBuilder;
import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.presenter.BaseActivityPresenter;
import com.dortefen.wyxlib.libcommon.services.WYXAppService;
import com.dortefen.wyxlib.libcommon.share2.SocialShareManager;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WeChatApp;
import com.tencent.tauth.QQApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    Application app = RuntimeEnvironment.getApplication();
    /** what the caller heard: "ok 1", "cancel 3", "error 4" (with the destination chosen) */
    List<String> heard = new ArrayList<>();
    /**
     * Labels follow what each callback reports here: onShareFailed for a cancelled share and
     * onShareResult for an error.
     */
    BaseActivityPresenter presenter = new BaseActivityPresenter() {
        public void onShareComplete(ShareInfo i) { heard.add("ok " + i.getSelectedDestination()); }
        public void onShareFailed(ShareInfo i) { heard.add("cancel " + i.getSelectedDestination()); }
        public void onShareResult(ShareInfo i, int r) { heard.add("error " + i.getSelectedDestination()); }
    };

    @Before
    public void setUp() throws Exception {
        AppUtil.getInstance().init(app);
        HttpEngine.getInstance().init(app);
        // a new app each test: the SDKs are set up again for it
        Field initAttempted = SocialShareManager.class.getDeclaredField("initAttempted");
        initAttempted.setAccessible(true);
        initAttempted.set(SocialShareManager.getInstance(), false);
        SocialShareManager.getInstance().init(app);
        // Installing a package under WeChatApp.PACKAGE makes WeChat look present; the last case of
        // cancelAndErrorAreReportedAsSuch removes it to test a refused request.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WeChatApp.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // The service is created directly and its binder registered for its component, so a
        // bindService for WYXAppService connects to this instance.
        WYXAppService service = Robolectric.buildService(WYXAppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WYXAppService.class), service.onBind(null));
        // Called after the binder is registered and followed by idle, so any service connection
        // the presenter makes is delivered before a test shares.
        presenter.init(app, null, null, null);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the next activity started, waiting for the share helpers' background work */
    Intent nextStarted() throws InterruptedException {
        // The wait is bounded at 500 passes of 10 ms, about 5 s. Each pass idles the main looper
        // first, so a start posted back from background work is recorded before the poll.
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
        }
        throw new AssertionError("nothing started");
    }

    ActivityController<ShareCenterActivity> screen;

    /** shares through the presenter and opens the share screen the service starts (ending the last one) */
    ShareCenterActivity open(ShareInfo info) throws InterruptedException {
        // Destroying the previous screen keeps only one ShareCenterActivity alive, so its answer
        // cannot be confused with a later share's.
        if (screen != null) screen.destroy();
        presenter.share(info);
        screen = Robolectric.buildActivity(ShareCenterActivity.class, nextStarted()).setup();
        return screen.get();
    }

    /** lets the chosen app answer: QQ through its host screen, WeChat through the app's WXEntryActivity */
    void answer() throws InterruptedException {
        Intent started = nextStarted();
        // The component of the started intent decides which host to build, since each SDK answers
        // through its own activity.
        if (started.getComponent().getClassName().equals(QQSDKHostActivity.class.getName())) {
            Robolectric.buildActivity(QQSDKHostActivity.class, started).setup();
        } else {
            // WXEntryActivity is expected to finish as soon as it has handled the response.
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, started).setup().get().isFinishing());
        }
        idle();
    }

    String image() throws Exception {
        File file = new File(app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void linkAndImageReachEachDestination() throws Exception {
        // A single destination skips the panel and goes straight to the WeChat session scene.
        ShareInfo link = new WeiyingShareInfoBuilder().setTitle("t").setUrl("http://wapp.example/p/1")
                .setIcon("http://api.example/files/icon.png").setDestinations(1).build();
        open(link);
        answer();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatApp.lastReq;
        // The request's transaction must be the share's uuid, the value a WeChat response echoes
        // back.
        assertEquals(link.getUuid(), req.transaction);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://wapp.example/p/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull("thumbnail from the icon", req.message.thumbData);

        String path = image();
        // An image share carries the local file path in its tag, and the WeChat request is
        // expected to hold the image data itself.
        ShareInfo picture = new ShareInfoBuilder().setTag(path).setDestinations(2).build();
        open(picture);
        answer();
        req = (SendMessageToWX.Req) WeChatApp.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertNotNull(((WXImageObject) req.message.mediaObject).imageData);

        open(new WeiyingShareInfoBuilder().setTitle("t").setUrl("http://wapp.example/p/2").setDestinations(3).build());
        answer();
        assertEquals("http://wapp.example/p/2", QQApp.lastRequest.getString("targetUrl"));
        // cflag 0 here against 1 for the qzone choice below is what tells the two QQ destinations
        // apart in the request.
        assertEquals(0, QQApp.lastRequest.getInt("cflag"));

        // several destinations: a panel first, then the user's choice
        ShareCenterActivity screen = open(new ShareInfoBuilder().setTag(path).setExtra("分享到").setDestinations(3, 4).build());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.panel_container).getVisibility());
        screen.findViewById(R.id.text_qzone).performClick();
        answer();
        assertEquals(path, QQApp.lastRequest.getString("imageLocalUrl"));
        assertEquals(1, QQApp.lastRequest.getInt("cflag"));

        // All four shares succeeded, in order, each reporting the destination it actually went to.
        assertEquals("[ok 1, ok 2, ok 3, ok 4]", heard.toString());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("action_share_success", last.getAction());
        // The success broadcast carries the ShareInfo as a parcelable, so receivers see the
        // selected destination, 4 here.
        assertEquals(4, ((ShareInfo) last.getParcelableExtra("intent_key_share_broadcast_info")).getSelectedDestination());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelAndErrorAreReportedAsSuch() throws Exception {
        ShareInfo info = new WeiyingShareInfoBuilder().setTitle("t").setUrl("http://wapp.example/p/3").setDestinations(3).build();
        // QQApp.nextAnswer picks how the QQ side answers the next request: cancel first, then
        // error.
        QQApp.nextAnswer = QQApp.ANSWER_CANCEL;
        open(info);
        answer();
        QQApp.nextAnswer = QQApp.ANSWER_ERROR;
        open(info);
        answer();
        ShareInfo weChat = new WeiyingShareInfoBuilder().setTitle("t").setUrl("http://wapp.example/p/5")
                .setIcon("http://api.example/files/icon.png").setDestinations(1).build();
        // ERR_USER_CANCEL is expected to surface as cancel 1 and ERR_SENT_FAILED as error 1.
        for (int errCode : new int[] {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED}) {
            WeChatApp.nextErrCode = errCode;
            open(weChat);
            answer();
        }
        // an incomplete share never leaves for QQ (no title)
        open(new WeiyingShareInfoBuilder().setUrl("http://wapp.example/p/4").setDestinations(4).build());
        // The screen still starts QQSDKHostActivity; building it lets the share end, reported as
        // error 4.
        Robolectric.buildActivity(QQSDKHostActivity.class, nextStarted()).setup();
        idle();
        // WeChat missing: the request is refused before it leaves
        shadowOf(app.getPackageManager()).removePackage(WeChatApp.PACKAGE);
        open(new WeiyingShareInfoBuilder().setTitle("t").setDestinations(1).setIcon("http://api.example/files/icon.png").build());
        // There is no activity to answer here, and the failure arrives from background work, so
        // the loop idles until six outcomes are heard, for at most about 5 s.
        for (int i = 0; i < 500 && heard.size() < 6; i++, Thread.sleep(10)) idle();

        assertEquals("[cancel 3, error 3, cancel 1, error 1, error 4, error 1]", heard.toString());
        List<String> actions = new ArrayList<>();
        // Only broadcasts carrying the share info are counted. Five are expected against six
        // callbacks, so one of these outcomes reaches the presenter without a share broadcast.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.hasExtra("intent_key_share_broadcast_info")) actions.add(i.getAction());
        }
        assertArrayEquals(new Object[] {"action_share_cancel", "action_share_error", "action_share_cancel", "action_share_error",
                "action_share_error"}, actions.toArray());
    }

    @Test
    public void screenWithoutShareInfoClosesWithoutSharing() {
        // The intent carries no ShareInfo, so the screen has nothing to share.
        ShareCenterActivity screen = Robolectric.buildActivity(ShareCenterActivity.class, new Intent(app, ShareCenterActivity.class)).setup().get();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.panel_container).getVisibility());
    }

    public static class Tokens {
        public final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(LoginToken token) {
            got.add(token.getToken());
        }
    }

    @Test
    public void weChatSignInAnswerIsPostedAsLoginToken() throws Exception {
        Tokens tokens = new Tokens();
        EventBus.getDefault().register(tokens);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // This depends on setUp having installed the WeChat package and run init for this
        // Application.
        assertTrue(SocialShareManager.getInstance().wxApi.sendReq(req));
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
        // Unregistered before the assertion because the default bus is a static instance that
        // outlives each test's Application.
        EventBus.getDefault().unregister(tokens);
        // Exactly one token is expected, equal to the auth code the WeChat side handed back.
        assertEquals(Collections.singletonList(WeChatApp.lastAuthCode), tokens.got);
    }
}
