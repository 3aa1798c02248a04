/*
 * Error step of the upload chain: when the chain reports an error, it sends the requester a
 * message with what 2 and nothing else, and it logs any failure to send.
 */
package com.dortefen.wyxlib.libcommon.services.videoupload;

import android.os.Message;
import android.os.Messenger;

import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.functions.Action1;

class UploadErrorAction implements Action1<Throwable> {
    final VideoUploader uploader;
    final Messenger replyMessenger;

    UploadErrorAction(VideoUploader uploader, Messenger replyMessenger) {
        this.uploader = uploader;
        this.replyMessenger = replyMessenger;
    }

    public void replyError(Throwable e) {
        Message msg = Message.obtain();
        // The Throwable is not forwarded, so the requester learns only that the request failed.
        msg.what = 2;
        try {
            replyMessenger.send(msg);
        } catch (Exception callbackError) {
            WLog.errorWithThrowable("QCloudUploaderComponent", "callback error", callbackError);
        }
    }

    @Override
    public void call(Throwable e) {
        replyError(e);
    }
}
