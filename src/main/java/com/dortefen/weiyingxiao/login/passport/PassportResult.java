/*
 * Parses a passport response body into code, msg and data, and records whether the body had the
 * expected shape. ok means only that the JSON parsed and held both code and msg. The passport's
 * own success or failure is in code, which callers compare with 0. username is not part of the
 * response; the caller sets it afterwards.
 */
package com.dortefen.weiyingxiao.login.passport;

import android.util.Log;

import com.dortefen.wyxlib.libcommon.log.WLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  解析通行证返回json,封装登录结果
 *
 */
public class PassportResult {

    private int code;
    private String message;
    private String data;
    private boolean ok;
    private String username;

    /**
     * Private, so instances come only from fromJson.
     */
    private PassportResult(){

    }

    /**
     * Example: {"code":0,"msg":"ok","data":"{...}"} gives ok true, code 0 and data set.
     * {"msg":"x"} gives ok false with code 0 and msg null. Malformed text gives ok false and is
     * logged together with the raw body.
     */
    public static PassportResult fromJson(String json) {

        PassportResult result = new PassportResult();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // ok is set before the fields are checked, and both failure paths reset it to false.
            result.setOk(true);

            if (jsonObject.has("code") && jsonObject.has("msg")) {
                String message = jsonObject.getString("msg");
                int code = jsonObject.getInt("code");
                result.setMsg(message);
                result.setCode(code);
                if (jsonObject.has("data")) {
                    // getString returns the value as text even when data is a nested object, so
                    // callers parse it again with new JSONObject.
                    result.setData(jsonObject.getString("data"));
                }
            } else {
                // Passport返回的数据不合法
                result.setOk(false);
                Log.e("PassportUtil", "Passport返回不合法,json=" + json);
            }
        } catch (JSONException e) {
            Log.e("PassportUtil", "请求Passport返回数据不合法,json=" + json, e);
            result.setOk(false);
            WLog.recordError("PassportResult", "PassportResult", json, e, 0);
        }
        return result;
    }

    private void setCode(int code) {
        this.code = code;
    }

    private void setOk(boolean ok) {
        this.ok = ok;
    }

    private void setMsg(String message) {
        this.message = message;
    }
    private void setData(String data) {
        this.data = data;
    }
    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isOk() {
        return ok;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        return "PassportResult{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                ", data='" + data + '\'' +
                ", isOk=" + ok +
                ", username='" + username + '\'' +
                '}';
    }
}
