/*
 * Sends a share request to the app service and reports the replies to a ShareCallback fixed at
 * construction. share parcels the ShareInfo into the message data and sets the reply messenger.
 * The service's answers reach onMessage, which chooses a callback by the message's what value.
 */
package com.dortefen.wyxlib.libcommon.services.remote;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.log.WLog;

public class ShareServiceTool extends ServiceTool {
    private ShareCallback callback;

    public ShareServiceTool(Context context, ShareCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onMessage(Message msg) {
        if (callback == null) {
            WLog.error("ShareServiceTool", "share callback is null,ignore callback message");
            return;
        }
        int result = msg.what;
        ShareInfo shareInfo = (ShareInfo) msg.obj;

        // what 7 means complete and 8 means failed; any other code, for instance 9, becomes
        // onShareResult with a result of 0.
        if (result == 7) {
            callback.onShareComplete(shareInfo);
        } else if (result == 8) {
            callback.onShareFailed(shareInfo);
        } else {
            callback.onShareResult(shareInfo, 0);
        }
    }

    public void share(ShareInfo shareInfo) {
        Message msg = Message.obtain();
        msg.what = 6;
        try {
            Bundle data = new Bundle();
            data.putParcelable("bundle_msg_shareinfo", shareInfo);
            msg.setData(data);
            msg.replyTo = replyMessenger;
            // A failed send is only logged; the callback is not told, and the click trace below is
            // skipped.
            serviceMessenger.send(msg);

            WLog.trace("ShareServiceTool", "share",
                    "result", "click",
                    "source", shareInfo.getCallFrom(),
                    "url", shareInfo.getShareUrl());
        } catch (Exception e) {
            WLog.errorWithThrowable("ShareServiceTool", "send share request error", e);
        }
    }
}
