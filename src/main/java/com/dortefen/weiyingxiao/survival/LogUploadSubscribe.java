/*
 * Performs one crash-log upload when subscribed. It reads the whole file as UTF-8, wraps its name,
 * path and text in JSON, and posts that under errorMsg. It then emits the reply and deletes the
 * file.
 */
package com.dortefen.weiyingxiao.survival;

import java.io.File;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.util.FileUtil;

class LogUploadSubscribe implements Observable.OnSubscribe<JSONObject>{

    final LogReportTask reportTask;
    final File logFile;



    LogUploadSubscribe(LogReportTask reportTask, File logFile) {
        this.reportTask = reportTask;
        this.logFile = logFile;
    }


    public void uploadLogFile(Subscriber<? super JSONObject> subscriber) {

        try {

            byte[] data = FileUtil.getInstance().readFileToBytes(logFile);
            String errStr = new String(data, "UTF-8");

            JSONObject param = new JSONObject();
            param.put("fileName", logFile.getName());
            param.put("filePath", logFile.getAbsolutePath());
            param.put("context", errStr);

            JSONObject resp = HttpEngine.getInstance().postJson("http://api.example/clientup/log",false,"errorMsg", param.toString());
            WLog.debug("LogReportTimeTask","upload");
            // The file is deleted only after postJson returns without throwing, so a failed upload
            // leaves it for the next run. Any exception, including a failed read or delete, goes
            // to onError.
            subscriber.onNext(resp);
            FileUtil.getInstance().deleteRecursive(logFile.getAbsolutePath());
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);

        }
    }





    @Override
    public void call(Subscriber<? super JSONObject> subscriber) {
      uploadLogFile(subscriber);
    }
}
