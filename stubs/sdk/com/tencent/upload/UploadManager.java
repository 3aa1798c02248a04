/*
 * Stand-in for the Tencent cloud upload SDK (com.tencent.upload, not served by any registry): runs
 * upload tasks one after another on its own worker thread, which is named after the persistence
 * id. Each task sends its file over HTTP to the upload server (the server stand-in's
 * media-upload.example:9528/files/...).
 */
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class UploadManager {

    private final String appId;
    private final Const.FileType fileType;
    private final ExecutorService worker;

    public UploadManager(Context context, String appId, Const.FileType fileType, final String persistenceId) {
        this.appId = appId;
        this.fileType = fileType;
        this.worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "upload-" + persistenceId);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** queues the task; false when it is no task of this manager's file type */
    public boolean upload(final ITask task) {
        if (task == null || task.getFileType() != fileType) {
            return false;
        }
        task.queued();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                task.run(appId);
            }
        });
        return true;
    }
}
