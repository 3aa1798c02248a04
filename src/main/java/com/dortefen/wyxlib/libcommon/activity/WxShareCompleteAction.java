/*
 * Completion hook of the WeChat share chain that hides the activity's loading indicator once the
 * chain completes.
 */
package com.dortefen.wyxlib.libcommon.activity;

import rx.functions.Action0;

class WxShareCompleteAction implements Action0 {
    final ShareCenterActivity activity;

    WxShareCompleteAction(ShareCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.hideLoading();
    }
}
