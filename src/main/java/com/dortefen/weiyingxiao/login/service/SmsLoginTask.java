/*
 * Performs the SMS-code login off the main thread for PhoneLoginService. loginWithSms sends the
 * phone, the SMS code and the saved token. handleResult reports a null or not-ok result through
 * the service's view and passes any other result to handleSmsLoginResult.
 */
package com.dortefen.weiyingxiao.login.service;

import android.os.AsyncTask;

import com.tencent.bugly.crashreport.BuglyLog;
import com.dortefen.weiyingxiao.login.passport.PassportDao;
import com.dortefen.weiyingxiao.login.passport.PassportResult;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

class SmsLoginTask extends AsyncTask<String, Void, PassportResult> {
    final PhoneLoginService service;

    SmsLoginTask(PhoneLoginService service) {
        this.service = service;
    }

    /**
     * params[0] is the phone number and params[1] the SMS code.
     */
    protected PassportResult loginWithSms(String... params) {
        PassportResult result;
        String phone = params[0];
        String smsCode = params[1];
        // Reads back the token that handleSendCodeResult saved, falling back to an empty string
        // when none is stored, so a login without a prior send goes out with an empty token.
        service.tokenCode = PrefsHelper.getInstance(service.context, PrefsHelper.DEFAULT_NAME).getString("smstokencode", "");
        try {
            result = PassportDao.loginByMobile(phone, smsCode, service.tokenCode);
        } catch (Exception e) {
            BuglyLog.e("smslgoin", "手机短信登录出错", e);
            result=null;
        }
        return result;
    }

    protected void handleResult(PassportResult result) {
        super.onPostExecute(result);
        // Null means the request threw. Both failure branches stop loading before
        // showing the error.
        if (result == null) {
            service.stopLoading();
            service.view.showError("短信登录出错");
        } else if (!result.isOk()) {
            service.stopLoading();
            service.view.showError("发生未知错误");
        } else {
            service.handleSmsLoginResult(result);
        }
    }

    @Override
    protected PassportResult doInBackground(String... params) {
        return loginWithSms(params);
    }

    @Override
    protected void onPostExecute(PassportResult result) {
        handleResult(result);
    }
}
