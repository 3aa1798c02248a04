/*
 * Exercises the login screens under Robolectric against files kept in a local data folder: account
 * and password, a captcha after repeated failures, SMS code, WeChat and QQ sign-in, and the error
 * paths. Each test opens LoginActivity the way a screen's startLogin does. It types into fields
 * and clicks through fill, and then waits in settle until the AsyncTask pool and the main looper
 * are both idle. Results are read back from the user-info provider, the WebView cookies, toasts
 * and the data folder, where PPU and user files are kept. Every activity started through start is
 * destroyed after the test.
 */
package com.dortefen.weiyingxiao.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.login.passport.PassportResult;
import com.dortefen.wyxlib.libcommon.entity.LoginType;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;
import com.dortefen.wyxlib.libcommon.providers.UserInfoColumns;
import com.dortefen.wyxlib.libcommon.share2.SocialShareManager;
import com.dortefen.weiyingxiao.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WeChatApp;
import com.tencent.tauth.QQApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    Application app = RuntimeEnvironment.getApplication();
    /** the server stand-in's data folder */
    static final File DATA = new File("stubs/server/work/data");
    /**
     * Every activity started through start; tearDown destroys each one.
     */
    List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a new app each test: the SDKs are set up again for it, with WeChat installed
        Field initAttempted = SocialShareManager.class.getDeclaredField("initAttempted");
        initAttempted.setAccessible(true);
        initAttempted.set(SocialShareManager.getInstance(), false);
        SocialShareManager.getInstance().init(app);
        // The WeChat path checks for an installed package named WeChatApp.PACKAGE. One test
        // removes it to reach the not-installed toast.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WeChatApp.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    @After
    public void tearDown() {
        // destroyed, never Back: Back on the login screen ends the process
        for (ActivityController<?> screen : screens) screen.destroy();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** the login screen as a screen's startLogin opens it, to return to the screen named (here Activity) */
    LoginActivity open() {
        // A throwaway activity calls startLogin so the intent names the return target; the login
        // screen is then started from exactly that intent.
        Activity launch = Robolectric.setupActivity(Activity.class);
        LoginInfoHelper.startLogin(launch, Activity.class);
        return start(LoginActivity.class, shadowOf(launch).getNextStartedActivity());
    }

    /** fills fields on the screen or its dialogs (id, text pairs), clicks the last id, waits for the answers */
    static void fill(Activity screen, Object... idsAndTexts) {
        View root = screen.getWindow().getDecorView();
        // The last argument is the button id and the pairs before it are field id and text, so the
        // count is odd: fill(screen, button) only clicks.
        int last = idsAndTexts.length - 1;
        for (int i = 0; i < last; i += 2) {
            ((EditText) root.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        View button = root.findViewById((Integer) idsAndTexts[last]);
        // A disabled button fails the test rather than having its click silently ignored.
        assertTrue("enabled", button.isEnabled());
        button.performClick();
        settle();
    }

    /** idles until the background tasks are done and their results shown */
    static void settle() {
        // AsyncTask's pool is a ThreadPoolExecutor, which is why its active count and queue can be
        // read.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // All three must hold together: nothing running, nothing queued, and the main looper idle
        // once results are posted.
        waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of idling and then sleeping 20 ms, about 10 seconds in all; idling
        // first lets posted results run before each check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (done.getAsBoolean()) return;
        }
        fail("no answer");
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    static String read(String path) throws Exception {
        // Trimmed so that a trailing newline in the file does not break comparisons.
        return new String(Files.readAllBytes(new File(DATA, path).toPath()), "UTF-8").trim();
    }

    /** the login saved last: uid, username, nick and login type; its PPU in the WebView cookies and known to the server */
    String saved() throws Exception {
        // Reads the first row the provider returns; try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(UserInfoColumns.CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            String ppu = c.getString(c.getColumnIndex("ppu"));
            assertEquals("PPU=" + ppu, CookieManager.getInstance().getCookie(".webapp.example"));
            // The file named after the PPU must hold this row's uid, which ties the saved login to
            // the server session.
            assertEquals(c.getString(c.getColumnIndex("uid")), read("passport/ppu/" + ppu));
            // Joined with spaces: uid, username, nick and login type, for example 10001 followed
            // by the name, the nick and WUBA. A null username prints as null.
            return c.getLong(c.getColumnIndex("uid")) + " " + c.getString(c.getColumnIndex("username")) + " "
                    + c.getString(c.getColumnIndex("nick")) + " " + c.getString(c.getColumnIndex("login_type"));
        }
    }

    /** the login screen has closed and opened the return screen */
    static void returned(LoginActivity login) {
        assertTrue(login.isFinishing());
        // The return target is a plain Activity, and it must be the last activity the login screen
        // started.
        assertEquals(Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountAndPasswordLogIn() throws Exception {
        LoginActivity login = open();
        // The first click has both fields empty, the next has only the account filled, and the
        // next has a wrong password; each shows its own toast and the screen stays.
        fill(login, R.id.loginButton);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        fill(login, R.id.accountInput, "merchant1", R.id.loginButton);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        fill(login, R.id.passwordInput, "wrong123", R.id.loginButton);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        // Only the password is retyped, because the account field keeps its earlier text.
        fill(login, R.id.passwordInput, "pass1234", R.id.loginButton);
        returned(login);
        assertEquals("10001 merchant1 张记小吃 WUBA", saved());
        // The username is also kept in the logininfo preferences.
        assertEquals("merchant1", app.getSharedPreferences("logininfo", 0).getString("username", null));
    }

    @Test
    public void captchaAfterRepeatedFailures() throws Exception {
        LoginActivity login = open();
        // Three wrong passwords in a row. The fourth attempt, even with a different password,
        // waits for a captcha instead of logging in.
        for (int i = 0; i < 3; i++) {
            fill(login, R.id.accountInput, "merchant2", R.id.passwordInput, "wrong123", R.id.loginButton);
        }
        fill(login, R.id.passwordInput, "abc12345", R.id.loginButton);
        assertFalse(login.isFinishing());
        ImageView image = login.findViewById(R.id.captcha_image);
        BitmapDrawable shown = (BitmapDrawable) image.getDrawable();
        // The captcha arrives as a 120-pixel-wide bitmap.
        assertEquals(120, shown.getBitmap().getWidth());
        // Clicking the image fetches a new one, which replaces the drawable.
        fill(login, R.id.captcha_image);
        assertNotSame(shown, image.getDrawable());
        // Confirm stays disabled while the code field is empty.
        assertFalse(login.findViewById(R.id.confirm_button).isEnabled());

        File key = null;
        // The most recently modified file in passport/vcode holds the code for the refreshed image
        // now on screen.
        for (File f : new File(DATA, "passport/vcode").listFiles()) {
            if (key == null || f.lastModified() > key.lastModified()) key = f;
        }
        fill(login, R.id.captcha_code_input, read("passport/vcode/" + key.getName()), R.id.confirm_button);
        returned(login);
        assertEquals("10002 merchant2 李家装修 WUBA", saved());
    }

    @Test
    public void twoFailuresOfferSmsLogin() {
        LoginActivity login = open();
        // An unknown account gives its own toast and no dialog yet.
        fill(login, R.id.accountInput, "nobody", R.id.passwordInput, "secret99", R.id.loginButton);
        assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, login.findViewById(R.id.positive_button));
        // A second failure, with the fields still filled, opens a dialog that offers SMS login.
        fill(login, R.id.loginButton);
        assertEquals("账号或密码错误!\n试试手机验证码登录", text(login, R.id.message));
        // Its positive button starts PhoneLoginActivity for a result.
        fill(login, R.id.positive_button);
        Intent phone = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(PhoneLoginActivity.class.getName(), phone.getComponent().getClassName());
    }

    @Test
    public void smsCodeLogsIn() throws Exception {
        LoginActivity login = open();
        fill(login, R.id.phoneLoginButton);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        PhoneLoginActivity phone = start(PhoneLoginActivity.class, intent);
        // Sending starts a 60-second countdown, shown on the now disabled send button.
        fill(phone, R.id.phoneInput, "13800000001", R.id.sendCodeButton);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertEquals("60s重新获取", text(phone, R.id.sendCodeButton));
        assertFalse(phone.findViewById(R.id.sendCodeButton).isEnabled());

        // The code recorded for that number.
        String code = read("sms/13800000001.txt");
        // Picks a code that cannot match the real one: all nines, unless the real code starts with
        // 9, in which case all zeros.
        fill(phone, R.id.codeInput, code.charAt(0) == '9' ? "000000" : "999999", R.id.smsLoginButton);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        fill(phone, R.id.codeInput, code, R.id.smsLoginButton);
        assertTrue(phone.isFinishing());
        // The phone screen's result is handed back by hand through receiveResult.
        shadowOf(login).receiveResult(intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        returned(login);
        // Phone login saves no username, so it prints as null.
        assertEquals("10001 null 张记小吃 PHONE", saved());

        // leaving the screen stops the countdown
        screens.remove(1).destroy();
        // screens.remove(1) took out the phone screen, index 1 after the login screen, so tearDown
        // does not destroy it a second time.
        settle();
        // The button text after destroy must stay the same through 1.2 more seconds of settling.
        String left = text(phone, R.id.sendCodeButton);
        Thread.sleep(1200);
        settle();
        assertEquals(left, text(phone, R.id.sendCodeButton));
    }

    @Test
    public void weChatSignIn() throws Exception {
        LoginActivity login = open();
        fill(login, R.id.wxLoginButton);
        // The WeChat button leads to a started activity; WXEntryActivity is then started from that
        // intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        start(WXEntryActivity.class, shadowOf(app).getNextStartedActivity());
        settle();
        returned(login);
        String uid = saved().split(" ")[0];
        // The user file stores the openid with its colon escaped, in properties-file form.
        assertTrue(read("passport/users/" + uid + ".properties").contains("openid=wechat\\:" + WeChatApp.openId));
    }

    @Test
    public void qqSignIn() throws Exception {
        LoginActivity login = open();
        fill(login, R.id.qqLoginButton);
        // QQ sign-in finishes without another screen being started here, so the test waits for the
        // login screen to finish.
        waitFor(login::isFinishing);
        settle();
        returned(login);
        String uid = saved().split(" ")[0];
        assertTrue(read("passport/users/" + uid + ".properties").contains("openid=qq\\:" + QQApp.openId));
    }

    @Test
    public void lastUsernameIsFilledIn() {
        // A login saved beforehand fills in the account field on the next open.
        LoginInfoHelper.saveLoginInfo(app, 10003L, "merchant3", "ppu", "王师傅搬家", null, LoginType.WUBA);
        assertEquals("merchant3", text(open(), R.id.accountInput));
    }

    @Test
    public void passportAnswerWithoutPpuIsAnUnknownError() {
        LoginActivity login = open();
        // A code 0 answer whose data has no PPU shows one toast and then a second, and the screen
        // stays open.
        login.loginService.saveUserInfoAsync(PassportResult.fromJson("{\"code\":0,\"msg\":\"ok\",\"data\":{}}"), LoginType.WUBA);
        settle();
        assertTrue(ShadowToast.showedToast("未知错误"));
        assertEquals("读取用户信息出错", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneButtonsFollowTheTypedNumberAndCode() {
        // Started with a null intent.
        PhoneLoginActivity phone = start(PhoneLoginActivity.class, null);
        View send = phone.findViewById(R.id.sendCodeButton);
        View login = phone.findViewById(R.id.smsLoginButton);
        // Ten digits keep send disabled and eleven enable it. Login needs a six-digit code. A
        // number starting with 2 disables both buttons, even with the code still filled.
        phone.phoneInput.setText("1380000000");
        assertFalse(send.isEnabled());
        phone.phoneInput.setText("13800000001");
        assertTrue(send.isEnabled());
        phone.codeInput.setText("12345");
        assertFalse(login.isEnabled());
        phone.codeInput.setText("123456");
        assertTrue(login.isEnabled());
        phone.phoneInput.setText("2380000000");
        assertFalse(send.isEnabled() || login.isEnabled());
    }

    @Test
    public void refusedThirdPartySignInsStayOnLoginScreen() {
        LoginActivity login = open();
        // QQApp's next answer is set to cancel.
        QQApp.nextAnswer = QQApp.ANSWER_CANCEL;
        fill(login, R.id.qqLoginButton);
        waitFor(() -> "QQ授权取消".equals(ShadowToast.getTextOfLatestToast()));
        // With WeChat uninstalled, the WeChat button only shows a toast.
        shadowOf(app.getPackageManager()).removePackage(WeChatApp.PACKAGE);
        fill(login, R.id.wxLoginButton);
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
