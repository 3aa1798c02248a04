/*
 * Runs BaseLoginService.saveLoginInfo on a background thread and reports the outcome on the main
 * thread. execute must receive the PassportResult and the LoginType in that order. The type given
 * to the constructor picks which loading style to end: stopAuthLoading for WECHAT and QQ,
 * stopLoading for all others. A true result shows login success, and anything else shows a
 * read-user-info error.
 */
package com.dortefen.weiyingxiao.login.service;

import android.os.AsyncTask;
import android.util.Log;

import com.dortefen.weiyingxiao.login.passport.PassportResult;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.LoginType;

class SaveUserInfoTask extends AsyncTask<Object, Void, Boolean> {
    final BaseLoginService owner;
    final LoginType type;

    SaveUserInfoTask(BaseLoginService loginService, LoginType loginType) {
        this.owner = loginService;
        this.type = loginType;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return saveUserInfo(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        onSaveResult(result);
    }

    protected Boolean saveUserInfo(Object... params) {
        Boolean result;
        try {
            // An argument of the wrong type makes the cast throw, which is caught and reported as
            // failure.
            PassportResult passportResult = (PassportResult) params[0];
            LoginType loginType = (LoginType) params[1];
            result = owner.saveLoginInfo(passportResult, loginType);
        } catch (Exception e) {
            Log.e(owner.tag, "保存用户详细信息出错", e);
            WLog.recordError("BaseLoginService", "doInBackground", "保存用户详细信息出错", e, 0);
            result = false;
        }
        // Both branches assign a non-null value, so the unboxing in onSaveResult cannot throw.
        return result;
    }

    protected void onSaveResult(Boolean result) {
        if (type == LoginType.WECHAT || type == LoginType.QQ) {
            owner.stopAuthLoading();
        } else {
            owner.stopLoading();
        }

        if (result) {
            owner.callback.showLoginSuccess();
        } else {
            owner.callback.showError("读取用户信息出错");
        }
    }
}
