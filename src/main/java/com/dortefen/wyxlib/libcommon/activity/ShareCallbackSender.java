/*
 * Reports the final share result to a remote service through the Messenger inherited from
 * ServiceTool. Each send method builds a message with the same what value and a bundle holding
 * three things: the activity's origin message, its share info, and a result code. The code is 1
 * for success, 2 for cancel and 3 for error. Send failures are logged and swallowed, so the caller
 * goes on to close the activity.
 */
package com.dortefen.wyxlib.libcommon.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.services.remote.ServiceTool;

class ShareCallbackSender extends ServiceTool{

    /**
     * The message and shareInfo fields are read at send time. Before parseIntent has stored them,
     * both are still null in the bundle.
     */
    final ShareCenterActivity activity;

    public ShareCallbackSender(ShareCenterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void sendSuccess() {
        Message msg = Message.obtain();
        msg.what = 10;
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_share_callback_message",activity.message);
        bundle.putParcelable("bundle_share_callback_shareinfo",activity.shareInfo);
        bundle.putInt("bundle_share_callback_result",1);
        msg.setData(bundle);
        try {
            serviceMessenger.send(msg);
        } catch (Exception e) {
            WLog.error("ShareCenterActivity","send share callback message error");
        }
    }

    /**
     * Replies from the service are ignored, because this tool only sends.
     */
    @Override
    public void onMessage(Message msg) {}

    public void sendCancel() {
        Message msg = Message.obtain();
        msg.what = 10;
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_share_callback_message",activity.message);
        bundle.putParcelable("bundle_share_callback_shareinfo",activity.shareInfo);
        bundle.putInt("bundle_share_callback_result",2);
        msg.setData(bundle);
        try {
            serviceMessenger.send(msg);
        } catch (Exception e) {
            WLog.error("ShareCenterActivity","send share callback message error");
        }
    }

    public void sendError() {
        Message msg = Message.obtain();
        msg.what = 10;
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_share_callback_message",activity.message);
        bundle.putParcelable("bundle_share_callback_shareinfo",activity.shareInfo);
        bundle.putInt("bundle_share_callback_result",3);
        msg.setData(bundle);
        try {
            serviceMessenger.send(msg);
        } catch (Exception e) {
            WLog.error("ShareCenterActivity","send share callback message error");
        }
    }
}
