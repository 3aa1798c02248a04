/*
 * Dialog button handler that, on any click, asks the owning PermissionActivity to check its
 * permissions again.
 */
package com.dortefen.wyxlib.libcommon.activity;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final PermissionActivity activity;

    NegativeClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.recheckPermissions();
    }
}
