/*
 * Uploads a local video in two stages: it fetches a signature from the signing server, then starts
 * an upload task with it. upload builds that chain with RxJava and subscribes it on the IO
 * scheduler, so the blocking HTTP call and the task start run off the caller's thread. The
 * requester hears success (what 1) or failure (what 2) once through its Messenger. After that,
 * UploadTaskListener calls the methods below, which send the task's progress, state, success and
 * failure as broadcasts.
 */
package com.dortefen.wyxlib.libcommon.services.videoupload;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.VideoUploadTask;
import com.dortefen.wyxlib.libcommon.entity.QCloudUploadTaskState;
import com.dortefen.wyxlib.libcommon.entity.UploadSignInfo;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VideoUploader {
    private UploadManager uploadManager;
    private Context context;

    public VideoUploader(Context context) {
        this.context = context;
        // One manager serves each uploader and is set up for video files; startUpload hands each
        // task to it.
        uploadManager = new UploadManager(this.context, "YOUR_QCLOUD_APP_ID", Const.FileType.Video, "VideoUploadManager");
    }

    int startUpload(String filePath, UploadSignInfo signInfo) {
        VideoUploadTask task = new VideoUploadTask(signInfo.getBucketName(), filePath, signInfo.getPath(),
                null, null, null);

        // The id is read before the listener is attached, so every event the listener forwards
        // carries it.
        int taskId = task.getTaskId();

        task.setUploadListener(new UploadTaskListener(this, taskId));
        task.setAuth(signInfo.getSign());

        uploadManager.upload(task);

        return task.getTaskId();
    }

    private Observable<UploadSignInfo> createSignRequest() {

        return Observable.create(new SignRequestSubscriber(this));
    }

    final void sendProgressBroadcast(int taskId, long total, long send) {
        Intent intent = new Intent();

        intent.setAction("action_video_upload_process_change");
        intent.putExtra("intent_key_qupload_taskid", taskId);
        intent.putExtra("intent_key_qupload_process_total", total);
        intent.putExtra("intent_key_qupload_process_send", send);

        context.sendBroadcast(intent);
    }

    void sendStateBroadcast(int taskId, ITask.TaskState state) {
        Intent intent = new Intent();

        intent.setAction("action_video_upload_sate_change");
        // Converts the library's TaskState code into the app's QCloudUploadTaskState code.
        intent.putExtra("intent_key_qupload_state_change",
                QCloudUploadTaskState.getStateFromCode(state.getCode()).getCode());

        context.sendBroadcast(intent);
    }

    void sendSuccessBroadcast(int taskId, FileInfo fileInfo) {
        Intent intent = new Intent();

        intent.setAction("action_video_upload_success");
        intent.putExtra("intent_key_qupload_taskid", taskId);
        intent.putExtra("intent_key_qupload_success_url", fileInfo.url);
        intent.putExtra("intent_key_qupload_success_fileid", fileInfo.fileId);

        context.sendBroadcast(intent);
    }

    void sendFailedBroadcast(int taskId, String msg) {
        Intent intent = new Intent();

        intent.setAction("action_video_upload_failed");
        intent.putExtra("intent_key_qupload_taskid", taskId);
        intent.putExtra("intent_key_video_upload_failed_msg", msg);

        context.sendBroadcast(intent);
    }

    public void upload(String localFile, Messenger replyMessenger) {

        Observable<UploadSignInfo> signRequest = createSignRequest();

        // Nothing runs until this subscribe. Each call makes a fresh sign request, so two uploads
        // never share a signature.
        signRequest.subscribeOn(Schedulers.io()).subscribe(new SubmitTaskAction(this, localFile, replyMessenger),
                new UploadErrorAction(this, replyMessenger));

    }
}
