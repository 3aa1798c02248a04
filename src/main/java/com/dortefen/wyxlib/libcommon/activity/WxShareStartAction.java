/*
 * Subscribe hook of the WeChat share chain that shows the activity's loading indicator before
 * sharing starts.
 */
package com.dortefen.wyxlib.libcommon.activity;

import rx.functions.Action0;

class WxShareStartAction implements Action0 {

    final ShareCenterActivity activity;

    WxShareStartAction(ShareCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.showLoading();
    }
}
