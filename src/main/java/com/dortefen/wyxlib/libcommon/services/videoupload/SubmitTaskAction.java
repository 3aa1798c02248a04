/*
 * Success step of the upload chain: given the signature, it starts the upload for its file and
 * tells the requester through the reply messenger. The reply has what 1 and a Bundle in obj
 * holding the task id, widened to long, and the file name. A failed send is only logged.
 */
package com.dortefen.wyxlib.libcommon.services.videoupload;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.dortefen.wyxlib.libcommon.entity.UploadSignInfo;
import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.functions.Action1;

class SubmitTaskAction implements Action1<UploadSignInfo> {
    final VideoUploader uploader;
    final String fileName;
    final Messenger replyMessenger;

    SubmitTaskAction(VideoUploader uploader, String fileName, Messenger replyMessenger) {
        this.uploader = uploader;
        this.fileName = fileName;
        this.replyMessenger = replyMessenger;
    }

    public void uploadAndReply(UploadSignInfo signInfo) {
        // Progress and the task's outcome go out later as broadcasts from UploadTaskListener, not
        // through this reply.
        int taskId = uploader.startUpload(fileName, signInfo);

        Message msg = Message.obtain();
        msg.what = 1;

        Bundle data = new Bundle();
        data.putLong("taskId", taskId);
        data.putString("file", fileName);
        msg.obj = data;

        try {
            replyMessenger.send(msg);
        } catch (Exception e) {
            WLog.errorWithThrowable("QCloudUploaderComponent", "callback submit task ok error", e);
        }
    }

    @Override
    public void call(UploadSignInfo signInfo) {
        uploadAndReply(signInfo);
    }
}
