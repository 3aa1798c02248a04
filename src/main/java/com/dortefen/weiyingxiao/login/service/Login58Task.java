/*
 * Runs a password login off the main thread for WubaLoginService. params hold the username,
 * password and captcha text in that order. The captcha key is read from the owner's vcodeKey when
 * the background step runs. On the main thread, a null result or a malformed response stops
 * loading and shows an error; otherwise handleWubaResult decides by the passport code.
 */
package com.dortefen.weiyingxiao.login.service;

import android.os.AsyncTask;

import com.tencent.bugly.crashreport.BuglyLog;
import com.dortefen.weiyingxiao.login.passport.PassportDao;
import com.dortefen.weiyingxiao.login.passport.PassportResult;
import com.dortefen.wyxlib.libcommon.log.WLog;

class Login58Task extends AsyncTask<String, Void, PassportResult> {
    final WubaLoginService owner;

    Login58Task(WubaLoginService loginService) {
        this.owner = loginService;
    }

    @Override
    protected PassportResult doInBackground(String... params) {
        return loginInBackground(params);
    }

    @Override
    protected void onPostExecute(PassportResult result) {
        super.onPostExecute(result);
        onLoginResult(result);
    }

    protected PassportResult loginInBackground(String... params) {
        // Stays null only when the call throws, because PassportDao returns an object on every
        // other path.
        PassportResult result = null;
        String username = params[0];
        String pwd = params[1];
        String validCode = params[2];

        try {
            result = PassportDao.loginByPassword(username, pwd, validCode, owner.vcodeKey);
        } catch (Exception e) {
            BuglyLog.e("sitelogin", "登录出错", e);
            // Only the username goes into the error record, not the password.
            WLog.recordError("LoginBy58Task", "doInBackground", params[0], e, 0);
        }
        return result;
    }

    protected void onLoginResult(PassportResult result) {
        if (result == null) {
            owner.stopLoading();
            owner.callback.showError("登录出错");
        } else if (!result.isOk()) {
            // 服务器返回不合法
            owner.stopLoading();
            owner.callback.showError("发生未知错误");
        } else {
            owner.handleWubaResult(result);
        }
    }
}
