/*
 * Adapts the upload library's per-task callbacks to VideoUploader's broadcasts and tags each one
 * with the task id this listener was built for.
 */
package com.dortefen.wyxlib.libcommon.services.videoupload;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

class UploadTaskListener implements IUploadTaskListener {
    final VideoUploader uploader;
    final int taskId;

    UploadTaskListener(VideoUploader uploader, int taskId) {
        this.uploader = uploader;
        this.taskId = taskId;
    }

    @Override
    public void onUploadSucceed(FileInfo fileInfo) {
        uploader.sendSuccessBroadcast(taskId, fileInfo);
    }

    @Override
    public void onUploadFailed(int errorCode, String msg) {
        // Only the message is passed on; errorCode is not included in the broadcast.
        uploader.sendFailedBroadcast(taskId, msg);
    }

    @Override
    public void onUploadStateChange(ITask.TaskState state) {
        // sendStateBroadcast translates the state into the app's own code.
        uploader.sendStateBroadcast(taskId, state);
    }

    @Override
    public void onUploadProgress(long totalSize, long sendSize) {
        uploader.sendProgressBroadcast(taskId, totalSize, sendSize);
    }
}
