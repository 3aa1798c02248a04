/*
 * Runs a QQ login against the passport service off the main thread and routes the outcome back to
 * WubaLoginService. doInBackground calls loginWithQq with the access token and openid.
 * onPostExecute passes the result to handleResult, which stops auth loading and shows an error for
 * a null or not-ok result and otherwise calls handleQqResult.
 */
package com.dortefen.weiyingxiao.login.service;

import android.os.AsyncTask;

import com.tencent.bugly.crashreport.BuglyLog;
import com.dortefen.weiyingxiao.login.passport.PassportDao;
import com.dortefen.weiyingxiao.login.passport.PassportResult;
import com.dortefen.wyxlib.libcommon.log.WLog;

class QqLoginTask extends AsyncTask<String, Void, PassportResult> {
    final WubaLoginService presenter;

    QqLoginTask(WubaLoginService presenter) {
        this.presenter = presenter;
    }

    /**
     * Callers must pass the access token first and the openid second; any exception yields null,
     * which handleResult reports as a QQ login error.
     */
    protected PassportResult loginWithQq(String... params) {
        String accessToken = params[0];
        String openid = params[1];
        PassportResult result=null;
        try {
            result = PassportDao.qqLogin("YOUR_QQ_APP_ID",openid,accessToken);
        } catch (Exception e) {
            BuglyLog.e("qqlogin","QQ登陆出错",e);
            // the access token is masked so it does not end up in the error log
            WLog.recordError("LoginByQQTask","doInBackground","***,"+params[1],e,0);
        }
        return result;
    }

    protected void handleResult(PassportResult result) {
        super.onPostExecute(result);
        if (result == null) {
            presenter.stopAuthLoading();
            presenter.callback.showError("QQ登录出错");
        } else if (!result.isOk()) {
            presenter.stopAuthLoading();
            presenter.callback.showError("发生未知错误");
        } else {
            presenter.handleQqResult(result);
        }
    }

    @Override
    protected PassportResult doInBackground(String... params) {
        return loginWithQq(params);
    }

    @Override
    protected void onPostExecute(PassportResult result) {
        handleResult(result);
    }
}
