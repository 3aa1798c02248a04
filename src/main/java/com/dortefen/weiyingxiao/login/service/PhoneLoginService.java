/*
 * Drives phone-number login in two async steps. sendSmsCode starts loading and runs SmsCodeTask,
 * whose result comes back to handleSendCodeResult; that method stores the returned tokencode and
 * starts the view's resend countdown. loginWithPhone then runs SmsLoginTask, which sends the
 * phone, the code and the stored tokencode and hands the answer to handleSmsLoginResult. Both
 * tasks call back into this service from onPostExecute, so on the main thread, while loading state
 * and most error display go through the base class.
 */
package com.dortefen.weiyingxiao.login.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.weiyingxiao.login.passport.PassportResult;
import com.dortefen.weiyingxiao.login.view.ValidCodeLoginView;
import com.dortefen.wyxlib.libcommon.entity.LoginType;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginService extends BaseLoginService {

    /**
     * Kept with the ValidCodeLoginView type so handleSendCodeResult can call startResendCountdown,
     * which the plain base view does not offer.
     */
    ValidCodeLoginView view = null;
    /**
     * Set from the send-code response, and overwritten by SmsLoginTask from preferences before
     * each login request.
     */
    String tokenCode = null;

    public PhoneLoginService(ValidCodeLoginView view, Context context) {
        super(view, context);
        this.view = view;
        this.tag = "PhoneLoginService";
    }

    /**
     * The answer arrives later in handleSmsLoginResult through SmsLoginTask, which also stops
     * loading itself on a null or not-ok result.
     */
    public void loginWithPhone(String phone, String code) {
        startLoading();
        new SmsLoginTask(this).execute(phone, code);
    }

    void handleSmsLoginResult(PassportResult result) {
        int code = result.getCode();
        // Code 0 is success. Each known failure code stops loading and shows its own
        // message, and any other code is reported as an account security problem.
        if (code == 0) {
            // Loading is not stopped on this branch; the login is handed on to saveUserInfoAsync
            // as a phone login.
            saveUserInfoAsync(result, LoginType.PHONE);
        } else if (code == 529) {
            stopLoading();
            callback.showError("验证码已过期");
        } else if (code == 530) {
            stopLoading();
            callback.showError("验证码错误");
        } else if (code == 513) {
            callback.showError("手机号格式错误");
            stopLoading();
        } else if (code == -2) {
            callback.showError("请重新获取验证码");
            stopLoading();
        } else {
            callback.showError("账户存在安全问题");
            stopLoading();
        }
    }

    public void sendSmsCode(String phone, String imageCode) {
        startLoading();
        new SmsCodeTask(this).execute(phone, imageCode);
    }


    final void handleSendCodeResult(PassportResult result) {
        int code = result.getCode();

        if (code == 0) {
            try {
                // The data must parse as a JSON object; a parse failure is only logged, so the
                // user then sees neither a message nor a countdown.
                JSONObject obj = new JSONObject(result.getData());
                if (!obj.has("tokencode")) {
                    Log.e(tag, "发送手机验证码返回结果中不包含tokencode");
                } else {
                    tokenCode = obj.getString("tokencode");
                    // Saved before the emptiness check, so even an empty token replaces any
                    // earlier one under smstokencode, the key SmsLoginTask reads back.
                    PrefsHelper.getInstance(context, PrefsHelper.DEFAULT_NAME).putString("smstokencode", tokenCode);
                    if (TextUtils.isEmpty(tokenCode)) {
                        Log.e(tag, "tockencode为空");
                    } else {
                        // The countdown starts only for a non-empty token.
                        this.view.startResendCountdown();
                        this.view.showError("验证码已发送");
                    }
                }
            } catch (JSONException e) {
                Log.e(tag, "发送手机验证码返回结果不合法,result=" + result.toString(), e);
            }
        } else if (code == 785 || code == 786) {
            // Both codes hand the response data to handleValidCodeResponse instead of showing a
            // message here.
            handleValidCodeResponse(result.getData());
        } else if (code==513){
            callback.showError("手机号码格式错误");
        }else {
            callback.showError("获取验证码出错");
        }
    }

}
