/*
 * Cancel listener for the permission dialog; it keeps a reference to the activity but takes no
 * action when the dialog is cancelled.
 */
package com.dortefen.wyxlib.libvmedia.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {

    final RecordVideoActivity activity;

    CancelDialogListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
