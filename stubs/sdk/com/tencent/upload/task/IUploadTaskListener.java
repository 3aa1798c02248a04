/*
 * Stand-in for the Tencent cloud upload SDK (com.tencent.upload, not served by any registry): what
 * an upload task reports, from the manager's worker thread.
 */
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {

    void onUploadSucceed(FileInfo fileInfo);

    void onUploadFailed(int errorCode, String errorMsg);

    void onUploadStateChange(ITask.TaskState state);

    void onUploadProgress(long totalSize, long sendSize);
}
