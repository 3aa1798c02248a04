/*
 * Checks how BaseActivity and BaseFragment wire up their presenters, using a minimal Screen
 * activity and Part fragment that each build a presenter in createPresenter. Screen's presenter
 * counts onCreate and onDetach calls and lets the test switch isBlocking, so navigation-bar clicks
 * can be observed through it. The single test walks the title, share, loading dialog, fragment and
 * back-button paths in that order on one activity.
 */
package com.dortefen.wyxlib.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.dortefen.wyxlib.libcommon.base.BaseActivity;
import com.dortefen.wyxlib.libcommon.base.BaseFragment;
import com.dortefen.wyxlib.libcommon.presenter.BaseActivityPresenter;
import com.dortefen.wyxlib.libcommon.presenter.BaseFragmentPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    public static class Screen extends BaseActivity<Screen.P> {
        public static class P extends BaseActivityPresenter<Screen> {
            int shareClicks, created;
            boolean blocking;
            public void onCreate() { created++; }
            /**
             * onDetach is the only method that increases shareClicks, so the share-button
             * assertion counts calls that reach it.
             */
            public void onDetach() { shareClicks++; }
            public boolean isBlocking() { return blocking; }
        }

        public P createPresenter() { return new P(); }

        public void initContentView() {}

        /**
         * The layout is set after super.onCreate, and initContentView is left empty.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_qqsdkhost);
        }
    }

    public static class Part extends BaseFragment<Part.P> {
        public static class P extends BaseFragmentPresenter<Screen.P, Part> {
            /**
             * Exposes the inherited activityPresenter so it can be compared with the activity's
             * own presenter.
             */
            Screen.P parent() { return activityPresenter; }
        }

        public P createPresenter() { return new P(); }
    }

    @Test
    public void navBarDrivesPresenterAndFragmentsShareIt() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class);
        // The theme is set on the not-yet-created activity, before setup runs its lifecycle.
        controller.get().setTheme(R.style.wyxstyle_activity_base);
        Screen screen = controller.setup().get();
        // A count of 1 shows the presenter's onCreate ran exactly once during setup.
        assertEquals(1, screen.presenter.created);
        screen.setTitleText("详情");
        assertEquals("详情", ((TextView) screen.findViewById(R.id.text_nav_title)).getText().toString());

        screen.showShareButton();
        screen.findViewById(R.id.button_nav_share).performClick();
        assertEquals(1, screen.presenter.shareClicks);

        screen.showLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.hideLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Part part = new Part();
        // commitNow attaches the fragment synchronously, so its presenter is linked before the
        // next line.
        screen.getSupportFragmentManager().beginTransaction().add(part, "part").commitNow();
        assertSame("the activity's own presenter", screen.presenter, part.presenter.parent());

        // While isBlocking is true the back button leaves the activity open; after it is set to
        // false the same click finishes the activity.
        screen.presenter.blocking = true;
        screen.findViewById(R.id.button_nav_back).performClick();
        assertFalse(screen.isFinishing());
        screen.presenter.blocking = false;
        screen.findViewById(R.id.button_nav_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
