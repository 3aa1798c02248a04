/*
 * Error callback of the QQ share chain in ShareCenterActivity. It logs the failure, reports an
 * error result through the activity's callback sender, closes the activity, and then records the
 * error with the share info.
 */
package com.dortefen.wyxlib.libcommon.activity;

import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.functions.Action1;

class QQShareErrorHandler implements Action1<Throwable> {
    final ShareCenterActivity activity;

    QQShareErrorHandler(ShareCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        this.handleError(throwable);
    }

    public void handleError(Throwable throwable) {
        WLog.errorWithThrowable("ShareCenterActivity", "QQ分享出错", throwable);
        activity.callbackSender.sendError();
        activity.closeActivity();
        WLog.recordError("ShareCenterActivity", "qqShare", "qq share error,shareinfo=" + activity.shareInfo.toString(), throwable, 0);
    }
}
