/*
 * Repeating task that every 30 minutes uploads each file in CrashRecorder's log directory, one Rx
 * pipeline per file. LogUploadSubscribe does the upload and the two actions receive the outcome.
 * Foreground is true, so run() skips the task without Wi-Fi.
 */
package com.dortefen.weiyingxiao.survival;

import android.util.Log;

import com.dortefen.weiyingxiao.timetask.TaskConfig;
import com.dortefen.weiyingxiao.timetask.TaskConfigBuilder;
import com.dortefen.weiyingxiao.timetask.executor.BaseTaskExecutor;
import com.dortefen.wyxlib.libcommon.log.CrashRecorder;
import com.dortefen.wyxlib.libcommon.log.WLog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class LogReportTask extends AbstractTimeTask{

    public LogReportTask(BaseTaskExecutor taskExecutor) {
        super(taskExecutor);
    }

    @Override
    protected TaskConfig createConfig() {
        return new TaskConfigBuilder()
                .setName("LogReportTimeTask")
                .setPeriod(30, TimeUnit.MINUTES)
                .setWifiOnly(true)
                .setForeground(true)
                .setImmediate()
                .setRepeating(true)
                .build();
    }

    @Override
    protected void doExecute() {

        WLog.debug( "LogReportTimeTask","begin");

        File filePath = new File(CrashRecorder.getInstance().filePath);

        // listFiles returns null when the path is missing or not a directory, so that case is
        // handled with the empty one.
        File[] errorFiles = filePath.listFiles();


        if (errorFiles==null||errorFiles.length<=0){

            Log.i("LogReportTimeTask","no crash log to report");
        }else{


            for (File errorFile : errorFiles) {

                try{
                    // Uploads run on the io scheduler, so doExecute returns and the running flag
                    // clears before they finish. This catch only sees errors from building or
                    // subscribing; upload failures go to LogReportErrorAction.
                    Observable.create(new LogUploadSubscribe(this,errorFile))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new LogReportSuccessAction(this),new LogReportErrorAction(this));

                }catch(Exception e){
                    Log.e("LogReportTimeTask","read file error ,fileName :"+errorFile.getName(), e);

                }

            }
        }
        WLog.debug("LogReportTimeTask","begin");

    }





}
