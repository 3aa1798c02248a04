/*
 * Subscribe hook of the QQ share chain that shows the activity's loading indicator before sharing
 * starts.
 */
package com.dortefen.wyxlib.libcommon.activity;

import rx.functions.Action0;

class ShareStartAction implements Action0 {
    final ShareCenterActivity activity;

    ShareStartAction(ShareCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.showLoading();
    }
}
