/*
 * Shows the update dialog in a bare FragmentActivity and checks its text, the choice it reports
 * and when it closes. show passes an UpdateInfo together with a callback that records each
 * reported position in chosen. settle then runs one second of main-looper time so that posted
 * fragment work is done before views are looked up in the decor view. A recommended update can be
 * dismissed, while a forced one hides btn_reset and ignores taps on the background.
 */
package com.dortefen.weiyingxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dortefen.weiyingxiao.dialog.DialogFragment;
import com.dortefen.weiyingxiao.dialog.MenuCallbackEntity;
import com.dortefen.weiyingxiao.dialog.MenumoduleCallBack;
import com.dortefen.weiyingxiao.dialog.NeedUpdateDialogModule;
import com.dortefen.weiyingxiao.update.UpdateDialogHelper;
import com.dortefen.weiyingxiao.utils.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * JUnit builds one test instance per test, so each test gets a fresh activity.
     */
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    /**
     * Positions reported by the one-argument callback, in click order; the two-argument overload
     * records nothing.
     */
    final List<Integer> chosen = new ArrayList<>();

    View show(int updateType) {
        UpdateDialogHelper.showUpdateDialog(activity.getSupportFragmentManager(),
                new UpdateInfo("1.2.0-beta", "修复了分享", "/sdcard/update.apk", updateType), new MenumoduleCallBack() {
                    @Override
                    public void callback(MenuCallbackEntity entity) {
                        chosen.add(entity.getPosition());
                    }

                    @Override
                    public void callback(MenuCallbackEntity entity, int token) {
                    }
                });
        settle();
        return activity.getWindow().getDecorView();
    }

    void settle() {
        // idleFor runs the main-looper tasks due within the next second of simulated time, not
        // only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dialogShowsUpdateReportsChoiceAndCloses() {
        View decor = show(UpdateInfo.TYPE_RECOMMEND);
        // The version appears upper-cased inside the header text, so 1.2.0-beta becomes
        // 1.2.0-BETA.
        assertEquals("版本更新(1.2.0-BETA)", ((TextView) decor.findViewById(R.id.tv_dialog_update_version)).getText().toString());
        assertEquals("修复了分享", ((TextView) decor.findViewById(R.id.tv_dialog_update_content)).getText().toString());

        decor.findViewById(R.id.btn_reset).performClick();
        settle();
        assertEquals(NeedUpdateDialogModule.NOUPDATE, (int) chosen.get(0));
        // Once dismissed, the dialog's views are gone from the decor view and no fragment is left.
        assertNull(decor.findViewById(R.id.tv_dialog_update_version));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void forcedUpdateHasNoLaterButtonAndStaysOnBackgroundTap() {
        View decor = show(UpdateInfo.TYPE_FORCE);
        assertEquals(View.GONE, decor.findViewById(R.id.btn_reset).getVisibility());
        // A tap on the background must leave a forced update on screen.
        decor.findViewById(R.id.bg).performClick();
        settle();
        assertTrue(decor.findViewById(R.id.tv_dialog_update_version).isShown());

        decor.findViewById(R.id.btn_login_immediately).performClick();
        // No settle is needed before this check, because the choice is reported at click time.
        assertEquals(NeedUpdateDialogModule.UPDATE, (int) chosen.get(0));
    }

    @Test
    public void topDialogLeavesTheScreenOnBack() {
        // Opened directly at the top gravity with a null callback, without going through
        // UpdateDialogHelper.
        DialogFragment.getInstance(new NeedUpdateDialogModule(new UpdateInfo("1.2.0", "修复了分享", "/sdcard/update.apk", UpdateInfo.TYPE_RECOMMEND), null),
                DialogFragment.GRAVITY_POSITION_TOP).open(activity.getSupportFragmentManager());
        settle();
        View decor = activity.getWindow().getDecorView();
        assertTrue(decor.findViewById(R.id.tv_dialog_update_version).isShown());
        // Back removes the dialog.
        activity.onBackPressed();
        settle();
        assertNull(decor.findViewById(R.id.tv_dialog_update_version));
    }
}
