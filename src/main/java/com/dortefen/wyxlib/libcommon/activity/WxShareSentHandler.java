/*
 * Success callback of the WeChat share chain. Receiving the built request only logs it and sets
 * requestSent, which lets onResume detect a return without a result broadcast.
 */
package com.dortefen.wyxlib.libcommon.activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.functions.Action1;

class WxShareSentHandler implements Action1<SendMessageToWX.Req>{

    final ShareCenterActivity activity;

    WxShareSentHandler(ShareCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(SendMessageToWX.Req req) {
        this.handleSent(req);
    }

    public void handleSent(SendMessageToWX.Req req) {
        WLog.debug("ShareCenterActivity","微信分享调用已发出");
        activity.requestSent = true;
    }

}
