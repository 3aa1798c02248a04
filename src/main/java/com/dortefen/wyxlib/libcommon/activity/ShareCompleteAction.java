/*
 * Completion hook of the QQ share chain that hides the activity's loading indicator.
 */
package com.dortefen.wyxlib.libcommon.activity;

import rx.functions.Action0;

class ShareCompleteAction implements Action0 {
    final ShareCenterActivity activity;

    ShareCompleteAction(ShareCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.hideLoading();
    }
}
