/*
 * Carries one page-to-native call: the feature name, the req_sn serial and the request URI. The
 * URI's value query parameter is parsed once into a JSON object, which the getters read.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebCallNativeInfo {

    private String tag = "WebCallNativeInfo";
    private String feature; // 功能名称
    private String reqSn; // 请求序列号

    private Uri uri;
    private JSONObject paramJson;
    private JsCallback nativeHandleCallback; // 原生处理回调

    public WebCallNativeInfo(String feature, String reqSn, Uri uri) {
        this.uri = uri;
        this.feature = feature;
        this.reqSn = reqSn;

        // An empty or missing value, or text that is not a JSON object, leaves paramJson null, and
        // every getter then returns null.
        String paramStr = uri.getQueryParameter("value");
        if (!TextUtils.isEmpty(paramStr)) {
            try {
                paramJson = new JSONObject(paramStr);
            } catch (Exception e) {
                Log.e(tag, "parse param to json error", e);
            }
        }
    }

    public String getReqSn() {
        return reqSn;
    }

    /**
     * Returns null when there are no params or the key is absent. org.json's getString coerces
     * non-string values, so {"n":5} yields "5".
     */
    public String getStringParam(String key) {
        String ret = null;

        if (paramJson != null && paramJson.has(key)) {
            try {
                ret = paramJson.getString(key);
            } catch (JSONException e) {
            }
        }

        return ret;
    }

    /**
     * Returns null unless the key holds a JSON array. A string or object there makes getJSONArray
     * throw, and that exception is caught.
     */
    public JSONArray getArrayParam(String key) {
        JSONArray ret = null;

        if (paramJson != null && paramJson.has(key)) {
            try {
                ret = paramJson.getJSONArray(key);
            } catch (JSONException e) {
            }
        }

        return ret;
    }

    @Override
    public String toString() {
        return "WebCallNativeInfo{" +
                "TAG='" + tag + '\'' +
                ", feature='" + feature + '\'' +
                ", uri=" + uri +
                ", req_sn='" + reqSn + '\'' +
                ", nativeHandleCallback=" + nativeHandleCallback +
                ", paramJson=" + paramJson +
                '}';
    }
}
