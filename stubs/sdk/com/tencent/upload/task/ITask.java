/*
 * Stand-in for the Tencent cloud upload SDK (com.tencent.upload, not served by any registry): an
 * upload task with its id, the sign that authorises it, its listener and its state.
 */
package com.tencent.upload.task;

import com.tencent.upload.Const;
import com.tencent.upload.task.data.FileInfo;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ITask {

    public enum TaskState {
        WAITING(0), CONNECTING(1), SENDING(2), PAUSE(3), CANCEL(4), FAILED(5), SUCCEED(6);

        private final int code;

        TaskState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private static final AtomicInteger lastId = new AtomicInteger();

    private final int taskId = lastId.incrementAndGet();
    protected String auth;
    private volatile IUploadTaskListener listener;

    protected ITask(IUploadTaskListener listener) {
        this.listener = listener;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setAuth(String sign) {
        this.auth = sign;
    }

    public void setUploadListener(IUploadTaskListener listener) {
        this.listener = listener;
    }

    /** the kind of file this task uploads */
    public abstract Const.FileType getFileType();

    /** called by the UploadManager when it takes the task */
    public void queued() {
        changeState(TaskState.WAITING);
    }

    /** sends the file; called by the UploadManager on its worker thread */
    public abstract void run(String appId);

    protected void changeState(TaskState state) {
        IUploadTaskListener l = listener;
        if (l != null) {
            l.onUploadStateChange(state);
        }
    }

    protected void progress(long total, long sent) {
        IUploadTaskListener l = listener;
        if (l != null) {
            l.onUploadProgress(total, sent);
        }
    }

    protected void succeed(FileInfo info) {
        changeState(TaskState.SUCCEED);
        IUploadTaskListener l = listener;
        if (l != null) {
            l.onUploadSucceed(info);
        }
    }

    protected void fail(int errorCode, String msg) {
        changeState(TaskState.FAILED);
        IUploadTaskListener l = listener;
        if (l != null) {
            l.onUploadFailed(errorCode, msg);
        }
    }
}
