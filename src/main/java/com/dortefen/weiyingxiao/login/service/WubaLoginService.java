/*
 * Drives each login path on the login screen: account and password, WeChat and QQ. Each entry
 * point checks its input, starts the matching loading style, and launches a task or thread;
 * results come back through handleWubaResult, handleWechatResult or handleQqResult. A passport
 * code of 0 hands off to saveUserInfoAsync, which ends loading itself. Every other code ends
 * loading here and shows an error.
 */
package com.dortefen.weiyingxiao.login.service;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.dortefen.weiyingxiao.login.passport.PassportResult;
import com.dortefen.weiyingxiao.login.view.LoginView;
import com.dortefen.wyxlib.libcommon.entity.LoginType;
import com.dortefen.wyxlib.libcommon.share2.SocialShareManager;
import com.dortefen.wyxlib.libcommon.ui.dialog.DialogUtil;

public class WubaLoginService extends BaseLoginService {

    /**
     * Counts credential failures since the last successful login on this instance; only code 0
     * resets it.
     */
    private int failCount = 0;
    private String pendingKey = null;

    public WubaLoginService(LoginView view, Context context) {
        super(view, context);
        tag = "LoginService";
    }

    public void loginWithWechat() {
        startAuthLoading();

        IWXAPI wxApi = SocialShareManager.getInstance().wxApi;

        // Without WeChat installed, only a toast shows and auth loading ends.
        if (!wxApi.isWXAppInstalled()) {
            DialogUtil.show(context, "没有安装微信", 2, 0);
            stopAuthLoading();
        } else {
            new Thread(new WechatAuthRequest(this, wxApi)).start();
        }
    }

    public void loginWithAuthCode(String authCode) {
        // An empty code shows an error and ends auth loading, even though this call started none.
        if (TextUtils.isEmpty(authCode)) {
            callback.showError("没有获取到授权信息");
            stopAuthLoading();
        } else {
            startAuthLoading();
            new WeChatLoginTask(this).execute(authCode);
        }
    }

    public void loginWithAccount(String username, String password, String validCode) {
        if (TextUtils.isEmpty(username)) {
            callback.showError("用户名不能为空");
        } else if (TextUtils.isEmpty(password)) {
            callback.showError("密码不能为空");
        } else {
            startLoading();
            // Login58Task reads the first three values. It takes the captcha key from this
            // object's vcodeKey field instead.
            new Login58Task(this).execute(username, password, validCode, vcodeKey);
        }
    }

    /**
     * Both token and openid are required; otherwise auth loading ends and no request
     * is made.
     */
    public void qqLogin(String token, String openid) {
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openid)) {
            startAuthLoading();
            new QqLoginTask(this).execute(token, openid);
        } else {
            stopAuthLoading();
        }
    }

    /**
     * Auth loading stays on until a QQ result or an error ends it; QqLoginRunnable never stops it.
     */
    public void loginWithQq(IUiListener listener) {
        startAuthLoading();
        new Thread(new QqLoginRunnable(this, listener)).start();
    }

    void handleWubaResult(PassportResult result) {
        int code = result.getCode();
        if (code == 0) {
            saveUserInfoAsync(result, LoginType.WUBA);

            // 登陆成功，失败次数置0
            failCount = 0;
            return;
        }

        // Credential errors, by the messages below: 769 invalid username, 801 invalid password,
        // 772 wrong username or password, 5 unknown user. Example: two 772 responses in a row
        // raise failCount to 2, so the second also shows the too-many-failures prompt. Every later
        // failure shows it too, until a success resets the count.
        if (code == 5
                || code == 801
                || code == 772
                || code == 769) {
            stopLoading();

            // 根据解析结果返回类型显示信息
            if (code == 769) {
                callback.showError("用户名不合法");
            } else if (code == 801) {
                callback.showError("密码不合法");
            } else if (code == 772) {
                callback.showError("用户名或密码错误");
            } else if (code == 5) {
                callback.showError("用户名不存在");
            }

            // 失败次数++
            failCount++;
            if (failCount >= 2) {
                callback.showTooManyFailures();
            }
            return;
        }
        // Both codes show a captcha built from the key in data. 786 also calls showValidCodeError
        // after the new image is requested.
        if (code == 785 || code == 786) {
            stopLoading();

            // 显示验证码
            handleValidCodeResponse(result.getData());
            if (code == 786) {
                callback.showValidCodeError();
            }

            return;
        }


        // Any other non-zero code falls through to a generic account-security message.
        stopLoading();
        callback.showError("账户存在安全问题");
    }

    /**
     * A non-zero code ends auth loading here; code 0 leaves that to SaveUserInfoTask.
     */
    void handleWechatResult(PassportResult result) {
        if (result.getCode() == 0) {
            this.saveUserInfoAsync(result, LoginType.WECHAT);
        } else {
            stopAuthLoading();
            callback.showError("授权登录出错");
        }
    }

    final void handleQqResult(PassportResult result) {
        if (result.getCode() == 0) {
            this.saveUserInfoAsync(result, LoginType.QQ);
        } else {
            stopAuthLoading();
            callback.showError("授权登录出错");
        }
    }
}
