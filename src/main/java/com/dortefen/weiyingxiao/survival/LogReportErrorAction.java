/*
 * Error callback for one crash-log upload in LogReportTask's Rx chain; it receives the failure
 * from LogUploadSubscribe and only writes it to the Android log.
 */
package com.dortefen.weiyingxiao.survival;

import android.util.Log;

import rx.functions.Action1;

class LogReportErrorAction implements Action1<Throwable> {




    final LogReportTask reportTask;

    LogReportErrorAction(LogReportTask reportTask) {
        this.reportTask = reportTask;
    }

    public void onReportError(Throwable throwable){


        Log.e("LogReportTimeTask","upload error log to server error",throwable);

    }

    @Override
    public void call(Throwable throwable) {
        onReportError(throwable);
    }
}
