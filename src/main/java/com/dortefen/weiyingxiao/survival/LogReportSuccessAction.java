/*
 * Success callback for one crash-log upload: call forwards the server's JSON reply to
 * onReportSuccess, whose body is empty.
 */
package com.dortefen.weiyingxiao.survival;

import org.json.JSONObject;

import rx.functions.Action1;

class LogReportSuccessAction implements Action1<JSONObject>{




    final LogReportTask reportTask;

    LogReportSuccessAction(LogReportTask reportTask) {
        this.reportTask = reportTask;
    }

    public void onReportSuccess(JSONObject resp){


    }

    @Override
    public void call(JSONObject jsonObject) {
      onReportSuccess(jsonObject);
    }
}
