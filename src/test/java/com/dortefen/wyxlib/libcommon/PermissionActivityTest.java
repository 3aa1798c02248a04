/*
 * Drives PermissionActivity the way a caller would: a plain activity starts it for result through
 * PermissionActivity.start, the test builds that started intent into a live activity, and then
 * feeds it the system's answer through onRequestPermissionsResult. The fields controller, screen
 * and requestCode are shared state that ask must fill before answer, press or any check on the
 * screen. Each test sets the shadow package manager's rationale flag to decide whether a refusal
 * counts as permanent, then checks the result code and the denied-permissions extra the screen
 * finishes with. The last test checks PermissionHelper's audio probe under a set device brand.
 */
package com.dortefen.wyxlib.libcommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Looper;
import android.provider.Settings;

import com.dortefen.wyxlib.libcommon.activity.PermissionActivity;
import com.dortefen.wyxlib.libcommon.share.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * The order matters: answer pairs results[i] with PERMS[i], and ask expects exactly this array
     * in the screen's request.
     */
    static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Short aliases, so a call such as answer(G, D) reads like the result array the system would
     * deliver.
     */
    static final int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<PermissionActivity> controller;
    PermissionActivity screen;
    /**
     * Copied from the screen's last permission request so that answer replies under the same code;
     * it stays 0 until ask runs.
     */
    int requestCode;

    /** a caller asks; the screen it starts for result 43 runs and asks the system */
    void ask() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        PermissionActivity.start(caller, PERMS, "录制视频需要相机和麦克风");
        // The shadow records the launch instead of running it, so the request code 43 that the
        // caller's onActivityResult would see can be checked.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(43, started.requestCode);
        // setup runs create, start and resume, and during these the screen is expected to ask the
        // system for PERMS.
        controller = Robolectric.buildActivity(PermissionActivity.class, started.intent).setup();
        screen = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(PERMS, request.requestedPermissions);
        requestCode = request.requestCode;
    }

    /** the system's answer; granted ones are granted for real */
    void answer(int... results) {
        for (int i = 0; i < results.length; i++) {
            // Granting in the shadow app to match the result array means a later permission check
            // inside the screen agrees with what the callback reports; denied entries are left
            // untouched.
            if (results[i] == G) shadowOf(app).grantPermissions(PERMS[i]);
        }
        screen.onRequestPermissionsResult(requestCode, PERMS, results);
    }

    @Test
    public void grantedGivesResult46() {
        ask();
        answer(G, G);
        assertTrue(screen.isFinishing());
        assertEquals(PermissionActivity.PERMISSION_RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** presses a button of the dialog last shown */
    static void press(int which) {
        // Idling the main looper runs whatever the click handler posted, such as starting the
        // settings page or a new request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void permanentDenialOffersSettingsThenGives47WithDenied() {
        ask();
        answer(D, D);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        // The screen's own permission prompts are also recorded as started activities, so they are
        // skipped until the intent that remains is the settings one.
        while (settings.intent.getAction().equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) { // the system's prompts
            settings = shadowOf(screen).getNextStartedActivityForResult();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        // back from the settings page with only the camera allowed
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The result code handed back is RESULT_CANCELED, yet the expected outcome lists only
        // RECORD_AUDIO as denied. The screen must therefore recheck the permissions themselves
        // (the camera is now granted) rather than trust that code.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(PermissionActivity.PERMISSION_RESULT_FAILE, shadowOf(screen).getResultCode());
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(screen).getResultIntent().getStringArrayExtra(PermissionActivity.EXTRA_DENIED_PERMISSIONS));
    }

    @Test
    public void plainDenialAsksAgainAndSettingsDialogCanRecheck() {
        ask();
        // With the rationale flag true, a denial is not treated as permanent, so no settings
        // dialog is expected.
        for (String p : PERMS) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        answer(D, D);
        assertNull("not for good: no settings dialog", ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(screen.isFinishing());
        ShadowActivity.PermissionsRequest first = shadowOf(screen).getLastRequestedPermission();
        // In this flow a pause and resume brings up the rationale dialog, and pressing its
        // positive button must issue a new request.
        controller.pause().resume();
        press(DialogInterface.BUTTON_POSITIVE); // the rationale, then the request
        assertNotSame("asked again", first, shadowOf(screen).getLastRequestedPermission());

        // now denied for good; the user allows both in the system and picks "已设置"
        for (String p : PERMS) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        answer(D, D);
        shadowOf(app).grantPermissions(PERMS);
        // Pressed only after both permissions are granted, so the recheck finds everything allowed
        // and the screen finishes with PERMISSION_RESULT_OK.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(PermissionActivity.PERMISSION_RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void vivoAudioProbeReleasesTheRecorderWhenNothingIsRead() {
        // This brand is the condition under which the test expects hasPermission to check
        // RECORD_AUDIO by actually recording.
        ShadowBuild.setBrand("vivo");
        List<AudioRecord> records = new ArrayList<>();
        // Each AudioRecord created gets a source that reads zero bytes, and is kept so its state
        // can be inspected after the probe.
        ShadowAudioRecord.setSourceProvider(record -> {
            records.add(record);
            return new ShadowAudioRecord.AudioRecordSource() {
                public int readInByteArray(byte[] data, int offset, int size, boolean block) { return 0; }
            };
        });
        assertFalse(PermissionHelper.getInstance().hasPermission(app, Manifest.permission.RECORD_AUDIO));
        // AudioRecord.release leaves the state at STATE_UNINITIALIZED, so this shows the probe
        // released the recorder after its read returned nothing.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, records.get(0).getState());
    }
}
