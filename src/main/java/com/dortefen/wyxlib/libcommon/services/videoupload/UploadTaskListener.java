package com.dortefen.wyxlib.libcommon.services.videoupload;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

class UploadTaskListener implements IUploadTaskListener {
    final VideoUploader outer;
    final int taskId;

    UploadTaskListener(VideoUploader uploader, int tid) {
        outer = uploader;
        taskId = tid;
    }

    @Override
    public void onUploadSucceed(FileInfo fi) {
        outer.sendSuccessBroadcast(taskId, fi);
    }

    @Override
    public void onUploadFailed(int errorCode, String msg) {
        outer.sendFailedBroadcast(taskId, msg);
    }

    @Override
    public void onUploadStateChange(ITask.TaskState state) {
        outer.sendStateBroadcast(taskId, state);
    }

    @Override
    public void onUploadProgress(long totalSize, long sendSize) {
        outer.sendProgressBroadcast(taskId, totalSize, sendSize);
    }
}
