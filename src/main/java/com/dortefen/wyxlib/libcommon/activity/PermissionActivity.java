/*
 * Asks for a set of runtime permissions on behalf of a calling activity and reports which ones
 * remain denied. start launches it for a result with the permission array and rationale text;
 * onCreate reads both and prebuilds an app-settings dialog, and onResume requests the permissions
 * through EasyPermissions while shouldRequest is true. A grant callback or a return from the
 * settings screen clears shouldRequest and runs checkPermissions. That method sets
 * PERMISSION_RESULT_OK, or PERMISSION_RESULT_FAILE with the denied list, and finishes. On MIUI,
 * when location permissions are requested and their status is 2, it starts a location request
 * instead.
 */
package com.dortefen.wyxlib.libcommon.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.dortefen.wyxlib.libcommon.R;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.share.PermissionHelper;
import com.dortefen.wyxlib.libcommon.util.DeviceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the EasyPermissions runtime prompt.
     */
    public static final int PERMISSION_REQUEST_CODE = 44;

    /**
     * Request code carried by the settings dialog, matched in onActivityResult to recheck after
     * the user comes back from system settings.
     */
    public static final int GOTO_PERMISSION_SETTING_REQUEST = 45;

    public static final int PERMISSION_RESULT_OK = 46;

    public static final int PERMISSION_RESULT_FAILE = 47;

    /**
     * Extra key for a String array of the permissions still denied, present only with
     * PERMISSION_RESULT_FAILE.
     */
    public static final String EXTRA_DENIED_PERMISSIONS = "denied_permissions";

    private static final String KEY_PERMISSION = "key_permission";

    private static final String KEY_TIPS = "key_tips";

    private String[] permissions;

    private String tips;

    /**
     * While true, every onResume fires a new request; it is cleared on a grant, when the settings
     * dialog is shown, or on return from settings, so later resumes do not prompt again.
     */
    private boolean shouldRequest = true;

    private AppSettingsDialog settingsDialog;

    /**
     * Uses request code 43, so the caller's onActivityResult sees 43 together with
     * PERMISSION_RESULT_OK or PERMISSION_RESULT_FAILE.
     */
    public static void start(Activity context, String[] permissions, String tips) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSION, permissions);
        intent.putExtra(KEY_TIPS, tips);
        ActivityCompat.startActivityForResult(context, intent, 43, null);
    }

    private void setupSettingsDialog() {
        settingsDialog =
                new AppSettingsDialog.Builder(this, tips).setTitle(getString(R.string.permission_ask_again_title))
                        .setPositiveButton(getString(R.string.permisson_goto_set))
                        .setNegativeButton(getString(R.string.permission_negative_again),
                                new NegativeClickListener(this)
                        ).setRequestCode(GOTO_PERMISSION_SETTING_REQUEST).build();

        // Reads the dialog library's private mAlertDialog field by reflection so onDestroy can
        // close it; if the field is missing or inaccessible the trace is printed and alertDialog
        // stays null, making dismissAlertDialog do nothing.
        try {
            alertDialogField = AppSettingsDialog.class.getDeclaredField("mAlertDialog");
            if (alertDialogField != null) {
                alertDialogField.setAccessible(true);
                alertDialog = (AlertDialog) alertDialogField.get(settingsDialog);
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private Field alertDialogField;

    private AlertDialog alertDialog;

    private void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    final void recheckPermissions() {
        checkPermissions();
    }

    /**
     * 再次检查权限
     */
    private void checkPermissions() {
        // When all three conditions hold, the activity does not finish here and waits for the
        // callbacks of the location request.
        if (DeviceUtil.getInstance().isMiui() && PermissionHelper.getInstance().containsLocationPermission(permissions) &&
                PermissionHelper.getInstance().getLocationPermissionStatus(this) == 2) {
            requestLocationPermission();
        } else {
            Intent intent = new Intent();
            List<String> deniedPermissions = new ArrayList<>();
            // Each requested permission is checked against its current state, so ones granted
            // earlier count as granted; asking for camera and location with only camera granted
            // gives FAILE with just location in the extra.
            for (String permission : permissions) {
                if (!PermissionHelper.getInstance().hasPermission(this, permission)) {
                    deniedPermissions.add(permission);
                    WLog.error("PermissionActivity", "permission denied again , "+ permission);
                }
            }
            if (deniedPermissions.size() > 0) {
                // toArray fills and returns the pre-sized array, so the extra holds exactly the
                // denied permissions in request order.
                String denies[] = new String[deniedPermissions.size()];
                intent.putExtra(EXTRA_DENIED_PERMISSIONS, deniedPermissions.toArray(denies));
                setResult(PERMISSION_RESULT_FAILE, intent);
            } else {
                setResult(PERMISSION_RESULT_OK);
            }
            finish();
        }
    }

    /**
     * MIUI地址位置权限
     */
    private void requestLocationPermission() {
        try {
            // Requests the location permission group, then reads the last known location from GPS
            // if that provider is on, otherwise from network; the returned location is not used,
            // and any exception is logged and swallowed so the activity stays open.
            EasyPermissions.requestPermissions(this, tips, R.string.permisson_goto_set,
                    R.string.permission_negative_set, PERMISSION_REQUEST_CODE, PermissionHelper.LOCATION_PERMISSIONS);

            LocationManager lm;
            lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean ifopen_newwork = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean ifopen_gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (ifopen_gps || ifopen_newwork) {
                if (ifopen_gps) {
                    WLog.info("PermissionActivity", "通过GPS获取地理位置");
                    lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } else {
                    if (ifopen_newwork) {
                        WLog.info("PermissionActivity", "通过网络获取地理位置");
                        lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
            }
        } catch (Exception e) {
            WLog.errorWithThrowable("PermissionActivity", "调起MIUI地理位置权限弹窗异常", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the settings screen triggers a recheck; other request codes are
        // ignored here.
        if (requestCode == GOTO_PERMISSION_SETTING_REQUEST) {
            shouldRequest = false;
            checkPermissions();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        Intent intent = getIntent();
        // Both extras are put by start; permissions drives every later request and check, and tips
        // is the rationale text.
        permissions = intent.getExtras().getStringArray(KEY_PERMISSION);
        tips = intent.getExtras().getString(KEY_TIPS);
        setupSettingsDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissAlertDialog();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        for (String permission : perms) {
            WLog.debug("PermissionActivity", "code:" + requestCode + ",permission denied " + permission);
        }

        // The settings dialog appears on permanent denial or on a Samsung Android M device;
        // otherwise shouldRequest stays true and the next onResume asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)
                || DeviceUtil.getInstance().isSamsungAndroidM()) {
            shouldRequest = false;
            settingsDialog.show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        for (String permission : perms) {
            WLog.debug("PermissionActivity", "code:" + requestCode + ",permission granted " + permission);
        }

        shouldRequest = false;
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRequest) {
            EasyPermissions.requestPermissions(this, tips, R.string.permisson_goto_set, R.string.permission_negative_set,
                    PERMISSION_REQUEST_CODE, permissions);
        }
    }
}
