/*
 * Turns the QQ SDK's authorization callbacks into calls on LoginActivity's loginService or into
 * error dialogs. The three callbacks are independent and share only the activity reference.
 */
package com.dortefen.weiyingxiao.login.ui;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.ui.dialog.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the QQ authorization result and passes the access token and openid on to loginService.
 * Every failure path only shows a dialog.
 */
class QQLoginListener implements IUiListener {
    final LoginActivity loginActivity;

    QQLoginListener(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    @Override
    public void onCancel() {
        DialogUtil.show(loginActivity, "QQ授权取消", 1, 1);
        // Cancellation is still reported to loginService, with both arguments null, after the
        // dialog is shown.
        loginActivity.loginService.qqLogin(null, null);
    }

    @Override
    public void onComplete(Object response) {
        // A response that is not a JSONObject falls through with no dialog and no login call.
        if(response instanceof JSONObject){
            JSONObject responseObject = (JSONObject)response;
            // Both keys must be present. If either is missing, only the error dialog is shown and
            // qqLogin is not called.
            if(responseObject.has("access_token") && responseObject.has("openid")){
                try {
                    String accessToken = responseObject.getString("access_token");
                    String openId = responseObject.getString("openid");
                    loginActivity.loginService.qqLogin(accessToken,openId);
                } catch (JSONException e) {
                    // A failure reading either value is logged and recorded with the raw response,
                    // then shown as the same error dialog.
                    Log.e("LoginActivity","获取QQaccesstoken和openid出错",e);
                    WLog.recordError("LoginActivity", "IUiListener.onComplete", response.toString(), e, 0);
                    DialogUtil.show(loginActivity, "获取QQ授权出错", 2, 1);
                }
            }else{
                Log.d("LoginActivity","QQ授权登录返回数据不合法");
                DialogUtil.show(loginActivity,"获取QQ授权出错", 2, 1);
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        DialogUtil.show(loginActivity,"获取QQ授权出错",2,1);
    }
}
