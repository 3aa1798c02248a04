package com.dortefen.weiyingxiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.WeiYingXiaoApplication;
import com.dortefen.weiyingxiao.login.ui.LoginActivity;
import com.dortefen.weiyingxiao.ui.launch.LaunchActivity;
import com.dortefen.weiyingxiao.ui.main.activity.MainActivity;
import com.dortefen.wyxlib.libcommon.services.WYXAppService;
import com.dortefen.wyxlib.libcommon.share2.SocialShareManager;
import com.dortefen.wyxlib.libcommon.util.BaseInfoDatabaseHelper;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;
import com.tencent.mm.sdk.openapi.WeChatApp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The app as its user starts it: the launcher activity, the login screen, the main screen. */
public abstract class AppHarness {

    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /** the server stand-in's data folder */
    static final File DATA = new File("stubs/server/work/data");

    Application app = RuntimeEnvironment.getApplication();
    List<ActivityController<?>> screens = new ArrayList<>();
    ActivityController<MainActivity> mainScreen;
    MainActivity main;

    /** the login and update store outlives a test (one database helper per process): emptied around each */
    void clearStore() {
        SQLiteDatabase db = BaseInfoDatabaseHelper.getInstance(app).getWritableDatabase();
        db.delete("t_user_info", null, null);
        db.delete("t_update_info", null, null);
    }

    @Before
    public void setUp() throws Exception {
        clearStore();
        // and so do the preference helpers and the SDKs' setup, made for the app of an earlier test
        Field prefs = PrefsHelper.class.getDeclaredField("instances");
        prefs.setAccessible(true);
        ((Map<?, ?>) prefs.get(null)).clear();
        WeiYingXiaoApplication.isAlive = false;
        shadowOf(app).grantPermissions(PERMISSIONS);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WeChatApp.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Field initAttempted = SocialShareManager.class.getDeclaredField("initAttempted");
        initAttempted.setAccessible(true);
        initAttempted.set(SocialShareManager.getInstance(), false);
        SocialShareManager.getInstance().init(app);
        WYXAppService service = Robolectric.buildService(WYXAppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WYXAppService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // destroyed, never Back: Back on the login screen ends the process
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).destroy();
        clearStore();
    }

    <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    /** the launcher activity; returns what it opens after its 2 s splash */
    Intent launch() {
        start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return nextStarted();
    }

    MainActivity logIn() {
        return logIn("merchant1", "pass1234");
    }

    /** starts the app without a saved login, logs in on the login screen and waits for the home list */
    MainActivity logIn(String user, String password) {
        Intent intent = launch();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.accountInput)).setText(user);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        mainScreen = open(MainActivity.class, started);
        main = mainScreen.get();
        waitFor(() -> rows().getAdapter().getItemCount() > 1);
        return main;
    }

    /** the home list: the pull-to-zoom header, the count row, then the posts */
    RecyclerView rows() {
        return (RecyclerView) ((ViewGroup) main.findViewById(R.id.pull_to_zoom_view)).getChildAt(0);
    }

    /** the home list's row at an adapter position, scrolled into view */
    View row(int position) {
        rows().scrollToPosition(position);
        idle();
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    /** the visible views of the screen or its dialogs */
    View find(Activity screen, int id) {
        return screen.getWindow().getDecorView().findViewById(id);
    }

    String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** the next activity the app starts, letting time and background work run */
    Intent nextStarted() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("no answer");
    }

    static String read(String path) throws Exception {
        File f = new File(DATA, path);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
    }
}
