/*
 * Wraps the passport HTTP endpoints used for login: password login, SMS code request, mobile
 * login, and WeChat and QQ third-party login. Each method builds a form starting from newBaseForm
 * and RSA-encrypts the sensitive value with RsaCryptService. It posts the form through the shared
 * HttpEngine and hands the response body to PassportResult.fromJson. executeRequest turns an
 * IOException into an empty body, so network failures reach callers as a result whose isOk is
 * false. Every call blocks until the response body has been read.
 */
package com.dortefen.weiyingxiao.login.passport;

import android.text.TextUtils;
import android.util.Log;

import com.dortefen.uc.RsaCryptService;
import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.log.WLog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * @description 通行证接口封装
 */
public class PassportDao {
    
    public static PassportResult wechatLogin(String appid, String code) {
        // 加密授权码
        String encryptedCode = RsaCryptService.encrypt(code);

        // addEncoded puts the name and value into the body as given, without OkHttp
        // percent-encoding them. This differs from the add used for source in newBaseForm.
        FormBody body = newBaseForm()
                .addEncoded("thirdtype", "WECHAT")
                .addEncoded("code", encryptedCode)
                .addEncoded("appid", appid)
                .build();

        Request request = new Request.Builder()
                .post(body)
                .url("https://passport.site.example/third/app/oauth_login")
                .build();

        return PassportResult.fromJson(executeRequest(request));
    }

    public static PassportResult requestMobileCode(String mobile, String validCode, String vcodeKey) {
        // RSA加密手机号
        String rsaMobile = RsaCryptService.encrypt(mobile);

        FormBody.Builder formBuilder = newBaseForm();
        formBuilder.addEncoded("rsakeyversion", "1");
        formBuilder.addEncoded("mobile", rsaMobile);
        formBuilder.addEncoded("codetype", "0");
        // The captcha fields are sent only when both the typed code and its key are non-empty.
        // Example: validCode "ab12" with a null vcodeKey omits all three fields.
        if (!TextUtils.isEmpty(validCode) && !TextUtils.isEmpty(vcodeKey)) {
            formBuilder.addEncoded("validcode", validCode);
            formBuilder.addEncoded("vcodekey", vcodeKey);
            formBuilder.addEncoded("validcodetype", "200");
        }
        FormBody body = formBuilder.build();

        Request request = new Request.Builder()
                .post(body)
                .url("https://passport.site.example/mobile/getcode")
                .build();

        return PassportResult.fromJson(executeRequest(request));
    }

    public static PassportResult loginByPassword(String username, String password, String validCode, String vcodeKey) {
        // rsa加密密码
        String rsaPassword = RsaCryptService.encrypt(password);

        FormBody.Builder formBuilder = newBaseForm()
                .addEncoded("username", username)
                .addEncoded("password", rsaPassword);
        if (!TextUtils.isEmpty(validCode) && !TextUtils.isEmpty(vcodeKey)) {
            formBuilder.addEncoded("validcode", validCode);
            formBuilder.addEncoded("vcodekey", vcodeKey);
            formBuilder.addEncoded("validcodetype", "200");
        }
        FormBody body = formBuilder.build();
        Request request = new Request.Builder()
                .post(body)
                .url("https://passport.site.example/login/dologin")
                .build();
        // fromJson always returns an object, so the username can be attached even when parsing
        // failed. saveLoginInfo later reads it back through getUsername.
        PassportResult result = PassportResult.fromJson(executeRequest(request));
        result.setUsername(username);
        return result;
    }

    /**
     * Builds the GET URL of the captcha image for a key. source and validcodetype carry the same
     * values the form posts use. Example: key k1 ends the URL with
     * ?source=weiyingxiao-android&vcodekey=k1&validcodetype=200.
     */
    public static String buildValidCodeUrl(String vcodekey) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://passport.site.example/validcode/get?source=").append("weiyingxiao-android");
        builder.append("&vcodekey=").append(vcodekey);
        builder.append("&validcodetype=").append("200");
        return builder.toString();
    }

    public static PassportResult loginByMobile(String phoneNum, String checkCode, String vcodeKey) {
        // rsa加密手机号
        String rsaPhoneNum = RsaCryptService.encrypt(phoneNum);

        // Here the caller's vcodeKey goes out as tokencode and the SMS code as mobilecode, with no
        // validcode fields.
        FormBody body = newBaseForm()
                .addEncoded("rsakeyversion", "1")
                .addEncoded("mobile", rsaPhoneNum)
                .addEncoded("mobilecode", checkCode)
                .addEncoded("tokencode", vcodeKey)
                .build();

        Request request = new Request.Builder()
                .post(body)
                .url("https://passport.site.example/mobile/login")
                .build();

        return PassportResult.fromJson(executeRequest(request));
    }

    public static PassportResult qqLogin(String appid, String openid, String openkey) {
        // openid and openkey are joined by a fixed separator into one string. That whole string is
        // encrypted and sent as thirdinfo.
        String openid_openkey = openid + "＃＃" + openkey;
        String rsaString = RsaCryptService.encrypt(openid_openkey);

        FormBody body = newBaseForm()
                .addEncoded("thirdtype", "QQ")
                .addEncoded("thirdinfo", rsaString)
                .addEncoded("appid", appid)
                .build();
        Request request = new Request.Builder()
                .post(body)
                .url("https://passport.site.example/third/app/comm_login")
                .build();

        return PassportResult.fromJson(executeRequest(request));
    }


    /**
     * Returns the response body as text. On IOException it logs, records the request URL and
     * returns an empty string, which is not valid JSON, so fromJson reports it as not ok. Only
     * IOException is caught; other exceptions reach the caller.
     */
    private static String executeRequest(Request request) {
        String result = "";
        try {
            result = HttpEngine.getInstance().execute(request).body().string();
        } catch (IOException e) {
            Log.e("PassportDao", "请求Passport接口出错", e);
            WLog.recordError("PassportDao", "callHttpsInterface", request.url().url().toString(), e, 0);
        }
        return result;
    }

    /**
     * Every passport form starts here, so source is always its first field.
     */
    private static FormBody.Builder newBaseForm() {
        return new FormBody.Builder()
                .add("source", "weiyingxiao-android");
    }
}
