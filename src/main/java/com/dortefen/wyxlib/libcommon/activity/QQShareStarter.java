/*
 * Success callback of the QQ share chain. It receives the share parameters built by QQShareHelper
 * and launches QQSDKHostActivity with them for the chosen destination, 3 for QQ or 4 for Qzone.
 */
package com.dortefen.wyxlib.libcommon.activity;

import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.functions.Action1;

class QQShareStarter implements Action1<Bundle>{
    final ShareCenterActivity activity;
    final int destination;

    QQShareStarter(ShareCenterActivity activity, int destination) {
        this.activity = activity;
        this.destination = destination;
    }

    @Override
    public void call(Bundle bundle) {
        this.startHost(bundle);
    }

    public void startHost(Bundle bundle) {
        try {
            QQSDKHostActivity.start(activity, bundle, destination);
            // This flag is set only after the launch returns without throwing, so onResume can
            // treat a later return without a callback broadcast as a failed share.
            activity.requestSent = true;
        } catch (Exception e) {
            WLog.error("ShareCenterActivity", "start qqsdk host activity error");
            activity.callbackSender.sendError();
            activity.closeActivity();
            WLog.recordError("ShareCenterActivity", "qqShare", "qq share error,shareinfo=" + activity.shareInfo.toString(), e, 0);
        }
    }
}
