/*
 * Requests an SMS code off the main thread for PhoneLoginService. requestSmsCode sends the phone
 * number, the image code and the service's vcodeKey. handleResult turns a null or not-ok result
 * into an error message and passes any other result to handleSendCodeResult.
 */
package com.dortefen.weiyingxiao.login.service;

import android.os.AsyncTask;

import com.tencent.bugly.crashreport.BuglyLog;
import com.dortefen.weiyingxiao.login.passport.PassportDao;
import com.dortefen.weiyingxiao.login.passport.PassportResult;

class SmsCodeTask extends AsyncTask<String, Void, PassportResult> {
    final PhoneLoginService service;

    SmsCodeTask(PhoneLoginService service) {
        this.service = service;
    }

    /**
     * params[0] is the phone number and params[1] the image code; an exception is logged to Bugly
     * and leaves the result null.
     */
    protected PassportResult requestSmsCode(String... params) {
        PassportResult result = null;
        String mobile = params[0];
        String imageCode = params[1];
        try {
            result = PassportDao.requestMobileCode(mobile, imageCode, service.vcodeKey);
        } catch (Exception e) {
            BuglyLog.e("getsmscode","获取短信验证码出错",e);
        }
        return result;
    }

    protected void handleResult(PassportResult result) {
        super.onPostExecute(result);
        // Loading is stopped on every outcome, success included, before the result is
        // examined.
        service.stopLoading();
        if (result == null) {
            service.stopLoading();
            service.callback.showError("获取验证码出错");
        } else if (!result.isOk()) {
            service.stopLoading();
            service.callback.showError("发生未知错误");
        } else {
            service.handleSendCodeResult(result);
        }
    }

    @Override
    protected PassportResult doInBackground(String... params) {
        return requestSmsCode(params);
    }

    @Override
    protected void onPostExecute(PassportResult result) {
        handleResult(result);
    }
}
