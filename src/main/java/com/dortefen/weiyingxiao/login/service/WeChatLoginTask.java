/*
 * Exchanges a WeChat authorization code for a passport login off the main thread on behalf of
 * WubaLoginService. A null result, which comes from an exception, or a not-ok result stops auth
 * loading and shows an error. A good result goes to handleWechatResult.
 */
package com.dortefen.weiyingxiao.login.service;

import android.os.AsyncTask;

import com.tencent.bugly.crashreport.BuglyLog;
import com.dortefen.weiyingxiao.login.passport.PassportDao;
import com.dortefen.weiyingxiao.login.passport.PassportResult;
import com.dortefen.wyxlib.libcommon.log.WLog;

class WeChatLoginTask extends AsyncTask<String, Void, PassportResult> {
    final WubaLoginService presenter;

    WeChatLoginTask(WubaLoginService presenter) {
        this.presenter = presenter;
    }


    /**
     * params[0] is the authorization code; an exception is logged to both Bugly and WLog and
     * leaves the result null.
     */
    protected PassportResult loginWithWeChat(String... params) {

        String code = params[0];
        PassportResult result = null;
        try {
            result = PassportDao.wechatLogin("YOUR_WECHAT_APP_ID", code);
        } catch (Exception e) {
            BuglyLog.e("wechatlogin", "微信登录失败", e);
            // the authorization code is masked so it does not end up in the error log
            WLog.recordError("LoginByWeChatTask","doInBackground","***",e,0);
        }
        return result;
    }

    protected void handleResult(PassportResult result) {
        super.onPostExecute(result);
        if (result == null) {
            presenter.stopAuthLoading();
            presenter.callback.showError("微信授权登录出错");
        } else if (!result.isOk()) {
            presenter.stopAuthLoading();
            presenter.callback.showError("发生未知错误");
        } else {
            presenter.handleWechatResult(result);
        }
    }

    @Override
    protected PassportResult doInBackground(String... params) {
        return loginWithWeChat(params);
    }

    @Override
    protected void onPostExecute(PassportResult result) {
        handleResult(result);
    }
}
