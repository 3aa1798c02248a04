/*
 * Shared state and steps for the login screen's service layer. Subclasses start a request with
 * startLoading for the account form or startAuthLoading for third-party auth, and end it with
 * stopLoading or stopAuthLoading. Every UI change goes through the LoginView callback. When
 * passport asks for a captcha, handleValidCodeResponse stores vcodeKey and shows the image. After
 * a passport login succeeds, saveUserInfoAsync runs saveLoginInfo in a SaveUserInfoTask, which
 * sets the PPU cookie, fetches the profile and saves it through LoginInfoHelper.
 */
package com.dortefen.weiyingxiao.login.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.weiyingxiao.AppGlobals;
import com.dortefen.weiyingxiao.login.passport.PassportDao;
import com.dortefen.weiyingxiao.login.passport.PassportResult;
import com.dortefen.weiyingxiao.login.passport.UserInfoFetcher;
import com.dortefen.weiyingxiao.login.view.LoginView;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.LoginType;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;
import com.dortefen.wyxlib.libwebcontainer.CookieHelper;

import org.json.JSONObject;

public abstract class BaseLoginService {

    protected String tag = "LoginService";
    protected LoginView callback = null;
    /**
     * Captcha key from the latest captcha response. It is kept across attempts, and Login58Task
     * reads it when it posts the next password login.
     */
    protected String vcodeKey = null;
    protected Context context = null;

    public BaseLoginService(LoginView view, Context context) {
        this.callback = view;
        this.context = context;
    }

    /**
     * Disables the buttons and shows the login button's progress while a request runs.
     */
    protected void startLoading() {
        callback.setButtonsEnabled(false);
        callback.dismissDialog();
        callback.hideKeyboard();
        callback.hideProgress();
        callback.showProgress();
    }

    /**
     * data is the passport data field as JSON text. Parse errors are logged and ignored, so the
     * previously stored vcodeKey remains. Whenever a key is held, the captcha image URL is pushed
     * to the view. Example: refreshValidCode passes null, which skips the parse and shows the
     * image again for the current key.
     */
    protected void handleValidCodeResponse(String data) {
        WLog.trace(tag, "login", "showvalidcode", "");
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                if (json.has("vcodekey")) {
                    this.vcodeKey = json.getString("vcodekey");
                }
            }
        } catch (Exception e) {
            Log.e(tag, "从json中获取validcode出错", e);
        }

        if (!TextUtils.isEmpty(vcodeKey)) {
            callback.showValidCode(PassportDao.buildValidCodeUrl(vcodeKey));
        }
    }

    /**
     * 在后台线程中调用
     */
    protected boolean saveLoginInfo(PassportResult result, LoginType loginType) {
        // Returns true only when data has both ppu and uid, the profile call returns code 0 and
        // LoginInfoHelper reports a successful save. Every other path returns false, including any
        // exception.
        boolean ret = true;
        try {
            JSONObject json = new JSONObject(result.getData());
            if (json.has("ppu") && json.has("uid")) {
                long uid = json.getLong("uid");
                String ppu = json.getString("ppu");
                String username = result.getUsername();

                // 添加PPU到webview
                CookieHelper.getInstance().clearCookies(context);
                // The WebView cookies were cleared just before, so the new PPU replaces any
                // earlier session cookie.
                CookieHelper.getInstance().setCookie(context, null, null, "PPU", ppu, -1);

                // 通过PPU获取用户详细信息（此时PPU已经被加入到cookie中）
                JSONObject infoJson = UserInfoFetcher.fetchUserInfo(ppu, loginType, AppGlobals.deviceId);

                // getInt throws if code is missing, and the catch below turns that into false.
                int userInfoCode = infoJson.getInt("code");
                if (userInfoCode != 0) {
                    ret = false;
                } else {
                    String dataStr = infoJson.getString("data");
                    JSONObject dataObj = new JSONObject(dataStr);
                    // Both name and pic must be present in data. If either is missing, an
                    // exception is thrown and the login is reported as failed.
                    String nickname = dataObj.getString("name");
                    String pic = dataObj.getString("pic");

                    // 保存登录信息
                    boolean succ = LoginInfoHelper.saveLoginInfo(this.context, uid, username, ppu, nickname, pic, loginType);
                    if (succ) {
                        // 保存成功，打印日志
                        WLog.trace(tag, "login", "userId", "" + uid, "username", username, "logintype", loginType.getValue());
                        ret = true;
                    } else {
                        ret = false;
                    }
                }

            } else {
                Log.d(tag, "passport返回的数据中不包含ppu或uid");
                // This method runs on the task's background thread, so the error message is posted
                // to the main looper before it touches the view. SaveUserInfoTask then shows its
                // own error after this returns false.
                ret = false;
                // 在主线程提示
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.showError("未知错误");
                    }
                });
            }
        } catch (Exception e) {
            ret = false;
            Log.e(tag, "保存登录信息出错", e);
            // The raw passport data is recorded along with the error.
            WLog.recordError("BaseLoginService", "writeUserInfo", result.getData(), e, 0);
        }
        return ret;
    }

    protected void stopLoading() {
        callback.setButtonsEnabled(true);
        callback.hideProgress();
    }

    /**
     * On this path the task ends loading and reports success or failure on the main thread, so
     * callers do not stop loading themselves.
     */
    public void saveUserInfoAsync(PassportResult result, LoginType loginType) {
        new SaveUserInfoTask(this, loginType).execute(result, loginType);
    }

    /**
     * Unlike startLoading, this shows the empty view, not the button's progress.
     */
    protected void startAuthLoading() {
        callback.setButtonsEnabled(false);
        callback.dismissDialog();
        callback.hideKeyboard();
        callback.showEmptyView();
    }

    /**
     * Enables the buttons again and hides the empty view and the progress.
     */
    public void stopAuthLoading() {
        callback.setButtonsEnabled(true);
        callback.hideEmptyView();
        // stopLoading also hides the button spinner, so this ends either loading style.
        stopLoading();
    }

    /**
     * Reads the username last saved by LoginInfoHelper, not the current form input.
     */
    public String getAccountId() {
        return LoginInfoHelper.getSavedUsername(this.context);
    }

    /**
     * Shows the captcha again for the stored key. With no key yet, nothing is shown.
     */
    public void refreshValidCode() {
        handleValidCodeResponse(null);
    }
}
