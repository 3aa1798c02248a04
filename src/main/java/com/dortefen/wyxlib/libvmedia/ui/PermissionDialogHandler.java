/*
 * Buttons of the permission dialog: both close the recording screen, and OK also opens the
 * settings screen chosen by openPermissionSettings.
 */
package com.dortefen.wyxlib.libvmedia.ui;

import com.dortefen.wyxlib.libcommon.dialog.ConfirmListener;

class PermissionDialogHandler implements ConfirmListener {

    final RecordVideoActivity activity;

    PermissionDialogHandler(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        activity.finish();
        activity.openPermissionSettings();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
