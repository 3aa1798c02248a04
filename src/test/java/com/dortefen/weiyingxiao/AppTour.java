/*
 * tour drives the screens in order and hands each one to show: splash, login when the app did not
 * go straight to MainActivity, home, each further tab, then a detail screen. next and settle move
 * time forward. next polls the previous screen's started intents and builds the new activity.
 * settle idles the main looper and sleeps in 20 ms steps, so both posted work and background
 * threads advance. shots numbers the images so their files sort in visiting order.
 */
package com.dortefen.weiyingxiao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.weiyingxiao.ui.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the app from its launcher activity, as a user walks it, each screen's
 * texts printed and drawn into target/tour/. Not part of the test run (mvn -Dtest=AppTour test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppTour {

    /**
     * Counts the images written so far; show pre-increments it, so the first file is
     * 01-splash.png.
     */
    int shots;

    @Test
    public void tour() throws Exception {
        // the user allows storage and phone when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        show("splash", screen);
        Activity next = next(screen, 3000);
        // A saved login may send the launch screen straight to MainActivity; otherwise the login
        // form is filled in and submitted.
        if (!next.getClass().getSimpleName().equals("MainActivity")) {
            show("login", next);
            ((EditText) next.findViewById(R.id.accountInput)).setText("merchant1");
            ((EditText) next.findViewById(R.id.passwordInput)).setText("pass1234");
            next.findViewById(R.id.loginButton).performClick();
            next = next(next, 3000);
        }
        settle(3000);
        show("home", next);
        TabLayout tabs = next.findViewById(R.id.tab_layout);
        // Tab 0 is already shown as home, so the loop starts at 1, and each tab gets 2 seconds to
        // load.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            settle(2000);
            show("tab" + i, next);
        }
        tabs.getTabAt(0).select();
        settle(500);
        // Back on the first tab, a click on info_text opens the detail screen that is captured
        // last.
        next.findViewById(R.id.info_text).performClick();
        show("detail", next(next, 3000));
    }

    /** the screen the app opens from this one, waiting up to ms for it */
    Activity next(Activity from, long ms) {
        Intent started = null;
        // Checks every 20 ms for up to ms. If nothing started in time, started is still null when
        // read below, and the tour stops with a NullPointerException.
        for (long t = 0; started == null && t < ms; t += 20) {
            settle(20);
            started = shadowOf(from).getNextStartedActivity();
        }
        System.out.println("-> " + started.getComponent().getShortClassName());
        // The intent is replayed into a new activity of its class and brought up; the extra second
        // lets its first posted work run.
        Activity screen = Robolectric.buildActivity(classOf(started), started).setup().get();
        settle(1000);
        return screen;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void settle(long ms) {
        for (long t = 0; t < ms; t += 20) {
            // Advancing the looper clock runs the delayed messages due in that step, and the real
            // sleep gives other threads the same 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** prints the screen's visible texts and writes target/tour/NN-name.png */
    void show(String name, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + screen.getClass().getSimpleName() + "):" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // When the login screen was shown, tab1 is the fourth shot and becomes
        // target/tour/04-tab1.png.
        File png = new File("target/tour", String.format("%02d-%s.png", ++shots, name));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collect(View view, StringBuilder texts) {
        // a page on screen (the pager keeps the others beside it, off screen)
        View onScreen = view instanceof WebView ? (View) view.getParent() : view;
        if (!view.isShown() || !onScreen.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A WebView contributes its last loaded URL instead of text, and a non-empty TextView
        // contributes its text. The recursion stops at either one and descends only into other
        // ViewGroups.
        if (view instanceof WebView) {
            texts.append(" [page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
