/*
 * Error callback of the WeChat share chain. It logs the failure, reports an error result through
 * the callback sender, closes the activity, and then records the error with the share info.
 */
package com.dortefen.wyxlib.libcommon.activity;

import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.functions.Action1;

class WxShareErrorHandler implements Action1<Throwable>{

    final ShareCenterActivity activity;

    WxShareErrorHandler(ShareCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        this.handleError(throwable);
    }

    public void handleError(Throwable throwable) {
        WLog.errorWithThrowable("ShareCenterActivity", "获取微信分享参数出错", throwable);
        activity.callbackSender.sendError();
        activity.closeActivity();
        WLog.recordError("ShareCenterActivity", "wxShare", "wx share error,shareinfo=" + activity.shareInfo.toString(), throwable, 0);
    }
}
